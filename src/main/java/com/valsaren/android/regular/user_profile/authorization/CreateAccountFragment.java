package com.valsaren.android.regular.user_profile.authorization;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.valsaren.android.R;
import com.valsaren.android.regular.user_profile.page_openers.ChooseAvatarOpener;
import com.valsaren.android.regular.user_profile.page_openers.ProfileOpener;

/**
 * Tells that the account was created and leads to the avatar chooser or the profile of the host.
 */
public class CreateAccountFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_account, container, false);
        view.findViewById(R.id.choose_avatar).setOnClickListener(v -> ((ChooseAvatarOpener) requireActivity()).openChooseAvatarPage());
        view.findViewById(R.id.go_to_profile).setOnClickListener(v -> ((ProfileOpener) requireActivity()).openProfilePage());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        requireActivity().setTitle(R.string.Profile_AccountCreated);
    }

    public static CreateAccountFragment newInstance() {
        return new CreateAccountFragment();
    }
}
