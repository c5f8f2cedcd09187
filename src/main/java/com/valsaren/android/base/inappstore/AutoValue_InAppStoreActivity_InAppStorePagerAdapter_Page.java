/*
 * Immutable value that holds a pager page's id and its fragment. Equality, hashing and the text
 * form are all derived from these two fields.
 */
package com.valsaren.android.base.inappstore;

import androidx.fragment.app.Fragment;

final class AutoValue_InAppStoreActivity_InAppStorePagerAdapter_Page extends InAppStoreActivity.InAppStorePagerAdapter.Page {

  private final int id;
  private final Fragment fragment;

  AutoValue_InAppStoreActivity_InAppStorePagerAdapter_Page(
          int id,
          Fragment fragment) {
    this.id = id;
    // Rejecting null here lets equals and hashCode call fragment methods without null checks.
    if (fragment == null) {
      throw new NullPointerException("Null fragment");
    }
    this.fragment = fragment;
  }

  @Override
  public int getId() {
    return id;
  }

  @Override
  public Fragment getFragment() {
    return fragment;
  }

  @Override
  public String toString() {
    return "Page{"
            + "id=" + id + ", "
            + "fragment=" + fragment
            + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any Page implementation and compares through its getters, rather than requiring this
    // exact class.
    if (o instanceof InAppStoreActivity.InAppStorePagerAdapter.Page) {
      InAppStoreActivity.InAppStorePagerAdapter.Page that = (InAppStoreActivity.InAppStorePagerAdapter.Page) o;
      return (this.id == that.getId())
              && (this.fragment.equals(that.getFragment()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is mixed in by multiplying by 1000003 and then XORing; int overflow simply wraps
    // around.
    int h = 1;
    h *= 1000003;
    h ^= this.id;
    h *= 1000003;
    h ^= this.fragment.hashCode();
    return h;
  }
}
