/*
 * Search provider that finds device contacts matching the query once read-contacts permission is
 * granted, running the lookup in an AsyncTask on the shared thread pool. With the empty-address
 * flag set, it matches display names and returns items that carry phone numbers. With the flag
 * clear, it matches name or formatted address on postal rows and returns one item per address. A
 * refused permission completes the request with an empty list. Results are delivered only if
 * neither the task nor the request was cancelled.
 */
package com.valsaren.android.base.search.providers;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.search.SearchProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactSearch extends SearchProvider {

    private final ContactSearchInfoProvider mProvider;

    /**
     * True selects the name search, which needs no address; false returns only rows that have a
     * non-empty postal address.
     */
    private final boolean shouldSupportEmptyAddress;

    /**
     * Used only in name mode: true yields one item per phone number, false one item holding all of
     * a contact's numbers.
     */
    private final boolean splitContactsWithMultiplePhoneNumbers;

    public ContactSearch(ContactSearchInfoProvider contactSearchProvider,
                         boolean shouldSupportEmptyAddress,
                         boolean splitContactsWithMultiplePhoneNumbers) {
        mProvider = contactSearchProvider;
        this.shouldSupportEmptyAddress = shouldSupportEmptyAddress;
        this.splitContactsWithMultiplePhoneNumbers = splitContactsWithMultiplePhoneNumbers;
    }

    @Override
    protected void performRequest(SearchRequest request) {
        // Both outcomes complete the request: a grant starts the background query, and a refusal
        // returns an empty list at once.
        mProvider.requestReadContactsPermission(result -> {
            if (result) {
                new AsyncContactSearch(mProvider.getContentResolver(), request, shouldSupportEmptyAddress, splitContactsWithMultiplePhoneNumbers).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                request.onCompleted(Collections.<PoiItem>emptyList());
            }
        });
    }

    /**
     * Registers itself as the request's cancel listener in its constructor, so a cancelled request
     * cancels this task.
     */
    private static class AsyncContactSearch extends AsyncTask<Void, Void, ArrayList<PoiItem>> implements SearchCancelListener {

        /**
         * Projection for the name search on the contacts table; the _ID read from it serves as the
         * contact id for the per-contact phone lookup.
         */
        private static final String[] PROJECTION_DEFAULT = {
                ContactsContract.CommonDataKinds.Contactables.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.StructuredPostal._ID
        };

        private static final String[] PROJECTION_FOR_ADDRESS = {
                ContactsContract.CommonDataKinds.Contactables.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS,
                ContactsContract.CommonDataKinds.StructuredPostal._ID
        };

        /**
         * Both placeholders get the same keyword, so a row matches when either the name or the
         * formatted address contains the query.
         */
        private static final String SELECTION_CLAUSE = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " LIKE ?" +
                " OR " + ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS + " LIKE ?";


        private final ContentResolver mResolver;

        private final SearchRequest mRequest;

        private final boolean mShouldSupportEmptyAddress;

        private final boolean mSplitContactsWithMultiplePhoneNumbers;

        public AsyncContactSearch(ContentResolver resolver, SearchRequest request, boolean shouldSupportEmptyAddress, boolean splitContactsWithMultiplePhoneNumbers) {
            mResolver = resolver;
            mRequest = request;
            mRequest.setCancelListener(this);
            mShouldSupportEmptyAddress = shouldSupportEmptyAddress;
            mSplitContactsWithMultiplePhoneNumbers = splitContactsWithMultiplePhoneNumbers;
        }

        @Override
        protected ArrayList<PoiItem> doInBackground(Void... params) {
            final String query = mRequest.getQuery();
            // Wrapping the query in % makes LIKE a substring match, so "ann" becomes "%ann%" and
            // matches "Joanna"; any % or _ typed by the user also act as wildcards.
            String searchKeyword = "%" + query + "%";

            if (mShouldSupportEmptyAddress) {
                return searchByName(searchKeyword);
            } else {
                return searchByAddress(searchKeyword);
            }

        }

        private ArrayList<PoiItem> searchByName(String searchKeyword) {
            // In this mode the flag is true, so the clause is DISPLAY_NAME LIKE ? with a single
            // argument.
            Cursor cursor = mResolver.query(ContactsContract.Contacts.CONTENT_URI, PROJECTION_DEFAULT,
                    getSelectionClause(), getSelectionArguments(searchKeyword), null);
            if (cursor == null) {
                return new ArrayList<>();
            }
            if (cursor.getCount() < 1) {
                cursor.close();
                return new ArrayList<>();
            }
            int ind_name = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Contactables.DISPLAY_NAME);
            int ind_id = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Contactables._ID);
            ArrayList<PoiItem> contacts = new ArrayList<>(cursor.getCount());
            try {
                while (cursor.moveToNext()) {
                    String contactId = cursor.getString(ind_id);
                    if (TextUtils.isEmpty(contactId))
                        continue;

                    // One extra phone query runs for each matching contact, all on the worker
                    // thread.
                    Cursor phones = mResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{
                                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                                    ContactsContract.CommonDataKinds.Phone.TYPE,
                                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
                            }, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{
                                    contactId
                            }, null);
                    if (phones == null) {
                        continue;
                    }
                    final String name = cursor.getString(ind_name);
                    final List<String> numbers = new ArrayList<>();
                    try {
                        while (phones.moveToNext()) {
                            String number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            // Split mode adds one item per number, with the number as its
                            // description; a contact with two numbers yields two items that share
                            // a name.
                            if (mSplitContactsWithMultiplePhoneNumbers) {
                                PoiItem poiItem = new PoiItem();
                                poiItem.name = name;
                                poiItem.description = number;
                                poiItem.getPhoneNumbers().add(number);
                                contacts.add(poiItem);
                            } else {
                                numbers.add(number);
                            }
                        }
                    } finally {
                        phones.close();
                    }
                    // In split mode numbers stays empty, so the combined item is skipped; a
                    // contact with no phone rows yields nothing in either mode.
                    if (numbers.isEmpty()) {
                        continue;
                    }

                    if (!mSplitContactsWithMultiplePhoneNumbers) {
                        PoiItem poiItem = new PoiItem();
                        poiItem.name = name;
                        poiItem.setPhoneNumbers(numbers);
                        contacts.add(poiItem);
                    }
                }
            } finally {
                cursor.close();
            }
            return contacts;
        }

        private ArrayList<PoiItem> searchByAddress(String searchKeyword) {
            Cursor cursor;
            try {
                // A NullPointerException thrown by the query is treated as no results.
                cursor = mResolver.query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI, PROJECTION_FOR_ADDRESS,
                        SELECTION_CLAUSE,
                        getSelectionArguments(searchKeyword), null);
            } catch (NullPointerException exc) {
                return new ArrayList<>();
            }

            if (cursor == null) {
                return new ArrayList<>();
            }
            if (cursor.getCount() < 1) {
                cursor.close();
                return new ArrayList<>();
            }
            int ind_name = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Contactables.DISPLAY_NAME);
            int ind_address = cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS);
            int ind_id = cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal._ID);
            ArrayList<PoiItem> contacts = new ArrayList<>(cursor.getCount());
            try {
                while (cursor.moveToNext()) {
                    PoiItem contact = new PoiItem();
                    contact.name = cursor.getString(ind_name);
                    contact.displayedAddress = cursor.getString(ind_address);
                    contact.id = cursor.getString(ind_id);
                    // Rows without a formatted address are dropped even when the LIKE matched on
                    // the name.
                    if (contact.displayedAddress == null || contact.displayedAddress.equals("")) {
                        continue;
                    }
                    contact.description = contact.displayedAddress;
                    // A multi-line address becomes one line: "Main St 1\nTown" turns into "Main St
                    // 1, Town", and a space before a comma is removed.
                    contact.description = contact.description.replace("\n", ", ");
                    contact.description = contact.description.replace(" ,", ",");
                    contacts.add(contact);
                }
            } finally {
                cursor.close();
            }
            return contacts;
        }

        private String getSelectionClause() {
            if (mShouldSupportEmptyAddress) {
                return ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " LIKE ?";
            } else {
                return SELECTION_CLAUSE;
            }
        }

        /**
         * The number of arguments must match the placeholders in the chosen clause: one in name
         * mode, two in address mode.
         */
        private String [] getSelectionArguments(String searchKeyword) {
            if (mShouldSupportEmptyAddress) {
                return new String[]{
                        searchKeyword
                };
            } else {
                return new String[]{
                        searchKeyword,
                        searchKeyword
                };
            }
        }

        @Override
        protected void onPostExecute(ArrayList<PoiItem> poiItemList) {
            // Both the task and the request are checked, so a cancelled request never receives
            // onCompleted from this task.
            if (!this.isCancelled() && !mRequest.isCanceled()) {
                mRequest.onCompleted(poiItemList);
            }
        }

        @Override
        public void onCancel() {
            // cancel(false) does not interrupt a running query; once it returns, AsyncTask skips
            // onPostExecute, so no results are delivered.
            this.cancel(false);
        }
    }

    /**
     * Supplies the content resolver and the permission request; the listener's boolean decides
     * whether the search runs.
     */
    public interface ContactSearchInfoProvider {

        ContentResolver getContentResolver();

        void requestReadContactsPermission(ContactsPermissionsListener listener);
    }

    public interface ContactsPermissionsListener {

        void onPermissionsRequestFinished(boolean result);
    }
}
