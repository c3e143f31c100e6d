/*
 * Runs the account tab: it shows the signed-in user's name, email, picture and points, or a login
 * prompt, and links to the other tabs and to the FAQ, feedback, withdraw and login screens.
 * onCreateView inflates the layout once and keeps it in rootView. onViewCreated binds the views,
 * sets visibility from the SharePrefs "isLogin" flag and the cached homeData, and wires the click
 * handlers. callGetProfileDataApi starts the profile request only on its first call, and later
 * calls redraw from the stored state through setData(). setData(UserProfileModel) stores a fresh
 * model and then fills the same views.
 */
package com.zenvetra.taskpay.paidtasks.earnmoney.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.zenvetra.taskpay.paidtasks.earnmoney.R;
import com.zenvetra.taskpay.paidtasks.earnmoney.activity.FAQActivity;
import com.zenvetra.taskpay.paidtasks.earnmoney.activity.Feedback_Activity;
import com.zenvetra.taskpay.paidtasks.earnmoney.activity.LoginActivity;
import com.zenvetra.taskpay.paidtasks.earnmoney.activity.MainActivity;
import com.zenvetra.taskpay.paidtasks.earnmoney.activity.WithdrawTypesActivity;
import com.zenvetra.taskpay.paidtasks.earnmoney.async.GetUserProfileAsync;
import com.zenvetra.taskpay.paidtasks.earnmoney.async.models.ResponseModel;
import com.zenvetra.taskpay.paidtasks.earnmoney.async.models.UserDetails;
import com.zenvetra.taskpay.paidtasks.earnmoney.async.models.UserProfileModel;
import com.zenvetra.taskpay.paidtasks.earnmoney.utils.CommonUtils;
import com.zenvetra.taskpay.paidtasks.earnmoney.utils.SharePrefs;
import com.google.gson.Gson;
import com.playtimeads.r1;

import de.hdodenhof.circleimageview.CircleImageView;

public class MeFragment extends Fragment {

    public RelativeLayout profileLayout;
    public LinearLayout walletLayout;
    public LinearLayout loginLayout;
    public LinearLayout logoutLayout;
    public LinearLayout deleteAccountLayout;
    public View shineLoginView;
    public View shineView;
    public CircleImageView profilePic;
    public TextView nameText,emailText, rupeesText,pointsText,totalPointsText,expendPointsText;
    public Animation slideAnimation;
    /**
     * Stays false until the first callGetProfileDataApi call. After that the request is not
     * started again and setData() redraws from the values already held.
     */
    public boolean profileLoaded =false;
    /**
     * Parsed from the "UserDetails" JSON string in SharePrefs on each callGetProfileDataApi call.
     * setData(UserProfileModel) replaces it with the model's own details.
     */
    public UserDetails userDetails;
    public UserProfileModel profileModel;
    /**
     * Kept across view recreation, so onCreateView hands back the same hierarchy. setData() also
     * looks up the web note and top-ads views in it.
     */
    public View rootView;
    public ResponseModel homeData;
    public ImageView taskIcon;

    public void callGetProfileDataApi(Activity activity) {
        try {
            // This is re-read even when the profile is already loaded, so the else branch redraws
            // with the latest stored details.
            userDetails = new Gson().fromJson(SharePrefs.getInstance().getString("UserDetails"),UserDetails.class);
            if (!profileLoaded) {
                if (SharePrefs.getInstance().getBoolean("isLogin")) {
                    // The task is only constructed here and no reference is kept. A logged-out
                    // user still gets profileLoaded set below, so that user's later calls go
                    // straight to setData().
                    new GetUserProfileAsync(activity);
                }
            } else {
                setData();
            }
            // If parsing above throws, the catch skips this line and the next call tries the
            // request again.
            profileLoaded = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        CommonUtils.setStatusBarColor(getActivity(),getResources().getColor(R.color.colorPrimary));
        // The view is inflated only when rootView is null. After that the cached hierarchy is
        // returned, so it keeps the state it had.
        if(rootView==null){
            rootView = inflater.inflate(R.layout.fragment_me, container, false);

        }

        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, the total points are refreshed from the stored
        // earnings. They may have changed while the tab was hidden.
        if (!hidden) {
            try {
                totalPointsText.setText(SharePrefs.getInstance().getEarningPointString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            totalPointsText.setText(SharePrefs.getInstance().getEarningPointString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // homeData later decides whether the task icon and the delete-account option are shown,
        // and it supplies the text for pointsText.
        homeData=(ResponseModel) r1.e("HomeData", new Gson(),ResponseModel.class);
        walletLayout=view.findViewById(R.id.layoutWallet);
        shineLoginView=view.findViewById(R.id.viewShineLogin);
        shineView=view.findViewById(R.id.viewShine);
        profileLayout=view.findViewById(R.id.layoutProfile);
        loginLayout=view.findViewById(R.id.layoutLogin);
        profilePic=view.findViewById(R.id.ivProfilePic);
        nameText=view.findViewById(R.id.tvName);
        emailText=view.findViewById(R.id.tvEmail);
        taskIcon=view.findViewById(R.id.layoutTask);
        rupeesText=view.findViewById(R.id.tvRupees);
        pointsText=view.findViewById(R.id.tvPoints);
        // The rupee label is fixed text. pointsText, set at the end of this method, comes from
        // homeData.getPointValue().
        rupeesText.setText("₹ "+1);
        totalPointsText=view.findViewById(R.id.tvTotalPoints);
        expendPointsText = view.findViewById(R.id.tvExpendPoints);
        // A TextView must be selected for a marquee ellipsize to scroll, if the layout sets one.
        nameText.setSelected(true);

        try {
            if (SharePrefs.getInstance().getBoolean("isLogin")) {
                // The icon is shown only when logged in and the flag is exactly "1". For example,
                // "0", an empty string or null all hide it.
                if(!CommonUtils.isStringNullOrEmpty(homeData.getIsShowTaskIconInProfile())&&homeData.getIsShowTaskIconInProfile().equals("1")){
                    taskIcon.setVisibility(View.VISIBLE);

                } else {
                    taskIcon.setVisibility(View.GONE);

                }
            } else {
                taskIcon.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        taskIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).openTaskTab();
            }
        });


        view.findViewById(R.id.layoutInvite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).openInviteTab();
            }
        });

        view.findViewById(R.id.layoutMakeMoney).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).openMakeMoneyTab();
            }
        });
        view.findViewById(R.id.layoutFAQ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               startActivity(new Intent(getActivity(), FAQActivity.class));
            }
        });

        view.findViewById(R.id.layoutFeedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), Feedback_Activity.class).putExtra("title","Give Feedback"));
            }
        });

        view.findViewById(R.id.btnWithdraw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), WithdrawTypesActivity.class));
            }
        });
        view.findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        logoutLayout=view.findViewById(R.id.layoutLogout);

        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Logout is passed a null second argument from this screen.
                    CommonUtils.logout(getActivity(),null);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        deleteAccountLayout = view.findViewById(R.id.layoutDeleteAccount);

        deleteAccountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    CommonUtils.deleteAccount(getActivity());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The listener below restarts the animation each time it ends, which keeps the shine
        // sweeping in a loop. The same Animation object is shared by both shine views.
        slideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.left_right);
        // set animation listener
        slideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }
            @Override
            public void onAnimationRepeat(Animation arg0) {
            }
            @Override
            public void onAnimationEnd(Animation arg0) {
                // The target view is chosen again at every end by this condition, so the loop can
                // move between the two shine views.
                if(r1.A("isLogin")){
                    shineView.startAnimation(slideAnimation);
                } else {
                    shineLoginView.startAnimation(slideAnimation);
                }

            }
        });

        // When logged in, the profile and logout are shown and the login and wallet layouts are
        // hidden. When logged out, it is the reverse.
        if(SharePrefs.getInstance().getBoolean("isLogin")) {
            walletLayout.setVisibility(View.GONE);
            profileLayout.setVisibility(View.VISIBLE);
            logoutLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            // The delete option is shown only when the flag equals "1". Otherwise it keeps
            // whatever visibility the layout gives it.
            if(!CommonUtils.isStringNullOrEmpty(homeData.getIsShowAccountDeleteOption())&&homeData.getIsShowAccountDeleteOption().equals("1")){
                deleteAccountLayout.setVisibility(View.VISIBLE);
            }

        } else {
            profileLayout.setVisibility(View.GONE);
            walletLayout.setVisibility(View.GONE);
            logoutLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            deleteAccountLayout.setVisibility(View.GONE);
            // Only the logged-out shine starts here. The logged-in shine on shineView starts at
            // the end of setData().
            shineLoginView.startAnimation(slideAnimation);
        }
        pointsText.setText(homeData.getPointValue());


    }

    /**
     * The model must not be null. Both profileModel and userDetails are replaced from it before
     * the shared redraw runs.
     */
    public void setData(UserProfileModel _profileModel) {
        this.profileModel = _profileModel;
        this.userDetails = profileModel.getUserDetails();
        setData();
    }

    /**
     * Separate try blocks keep a failure in the HTML note from stopping the profile fields from
     * filling.
     */
    public void setData() {
        try {
            if (profileModel != null) {
                if (!CommonUtils.isStringNullOrEmpty(this.profileModel.getHomeNote())) {
                    WebView webView = rootView.findViewById(R.id.webNote);
                    // The note is loaded as HTML with JavaScript on, a null base URL and UTF-8
                    // encoding. The view becomes visible only when the note is non-empty.
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.setVisibility(View.VISIBLE);
                    webView.loadDataWithBaseURL(null, profileModel.getHomeNote(), "text/html", "UTF-8", null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // This nested try lets a failure in the top ads still leave the points, name, email
            // and picture to be set.
            try {
                if (profileModel != null && profileModel.getTopAds() != null) {
                    if (!CommonUtils.isStringNullOrEmpty(profileModel.getTopAds().getImage())) {
                        LinearLayout topAdsLayout = rootView.findViewById(R.id.layoutTopAds);
                        CommonUtils.showTopAds(getActivity(), topAdsLayout, profileModel.getTopAds());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            totalPointsText.setText(SharePrefs.getInstance().getEarningPointString());
            emailText.setText(userDetails.getEmailId());
            // The first and last names are joined with one space.
            nameText.setText(userDetails.getFirstName() + " " + userDetails.getLastName());

            String imageUrl = userDetails.getProfileImage();
            // Only null is checked here. An empty string still reaches Glide.
            if (imageUrl != null) {
                // The image is scaled to a dim_80 by dim_80 pixel square before it is placed into
                // the round image view.
                Glide.with(getActivity()).load(imageUrl)
                        .override(getResources().getDimensionPixelSize(R.dimen.dim_80), getResources().getDimensionPixelSize(R.dimen.dim_80)).into(profilePic);
            }
            expendPointsText.setText(userDetails.getWithdrawPoint());
            // This starts the logged-in shine loop, which the animation listener then keeps
            // repeating.
            shineView.startAnimation(slideAnimation);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
