package com.valsaren.android.regular.user_profile.profile.choose_avatar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.rentanex.android.navmiiviews.views.EvtaVo;
import com.valsaren.android.R;
import com.valsaren.android.regular.user_profile.BaseActivity;

import mivono.android.navigationsystem.userprofile.UserProfile;

/**
 * Lets the signed-in user pick the avatar of the profile; the pick is saved and the screen closes.
 */
public class ChooseAvatarActivity extends BaseActivity {

    private static final int[] AVATARS = {R.drawable.avatar_0, R.drawable.avatar_1, R.drawable.avatar_2};

    public static class AvatarsFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinearLayout avatars = new LinearLayout(requireContext());
            for (int avatar : AVATARS) {
                ImageView avatarView = new ImageView(requireContext());
                avatarView.setImageResource(avatar);
                avatarView.setOnClickListener(v -> choose(getResources().getResourceEntryName(avatar)));
                avatars.addView(avatarView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            return avatars;
        }

        @Override
        public void onResume() {
            super.onResume();
            requireActivity().setTitle(R.string.Profile_ChooseAvatar);
        }

        private void choose(String avatarPath) {
            if (EvtaVo.getInstance().getUserProfileManager().isLoggedIn()) {
                UserProfile profile = EvtaVo.getInstance().getUserProfileManager().getUserProfile();
                profile.setAvatarPath(avatarPath);
                profile.update();
            }
            requireActivity().finish();
        }
    }

    @Override
    protected Fragment onCreateFirstFragment() {
        return new AvatarsFragment();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ChooseAvatarActivity.class));
    }
}
