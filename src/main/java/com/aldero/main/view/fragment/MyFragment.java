/*
 * Shows the account screen: login state, nickname or phone, a coin balance and an avatar, plus
 * entries that open settings, feedback, help, downloads, devices and recharge screens.
 * onCreateView binds views, registers with EventBus and hides the login row and recharge item when
 * the base URL contains "-en". onViewCreated then wires listeners and fills the version and help
 * subtitles. onResume captures the activity as mContext, and notifyProfileChanged refreshes the
 * views from the stored account. Changing the avatar goes from the logo tap to a popup, then
 * camera or gallery, then a crop activity, and finally setPicToView, which saves and uploads the
 * image.
 */
package com.aldero.main.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.aldero.dlodlovr.version.Versionparse;
import com.aldero.main.common.ViewUtils;
import com.aldero.main.view.activity.AboutUs;
import com.aldero.main.view.activity.CouponCenterActivity;
import com.aldero.main.view.activity.DevicesActivity;
import com.aldero.main.view.activity.FeedBack;
import com.aldero.main.view.activity.ManageActivity;
import com.aldero.main.view.activity.MyDownloadVideo;
import com.aldero.main.view.activity.MyLocalVideoActivity;
import com.aldero.main.view.activity.SettingActivity;
import com.aldero.main.view.activity.UseHelpActivity;
import com.aldero.main.view.activity.account.Login;
import com.aldero.main.view.activity.account.Reg;
import com.aldero.main.widget.MyMenuItem;
import com.aldero.main.widget.SelectPicPopupWindow;
import com.aldero.main.widget.dialog.MyInputDialog;
import com.aldero.store.R;
import com.calsanor.Constants;
import com.calsanor.ErrorCode;
import com.calsanor.data.model.AccountUtil;
import com.calsanor.data.model.SuppH1Event;
import com.calsanor.util.FileUtil;
import com.calsanor.util.HttpUtils;
import com.calsanor.util.PreferenceUitl;
import com.calsanor.util.StringHelper;
import com.alsabex.callbacks.DloAppHelper;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 个人中心
 */
public class MyFragment extends Fragment implements View.OnClickListener {
    /**
     * onActivityResult matches these request codes. A pick or a take leads into the crop step, and
     * a cutting result leads into setPicToView.
     */
    private static final int REQUESTCODE_PICK = 1;
    private static final int REQUESTCODE_TAKE = 2;
    private static final int REQUESTCODE_CUTTING = 3;
    /**
     * The camera writes to this name under the external storage root, and the REQUESTCODE_TAKE
     * branch reads the same path back. Both places must build the path from this constant.
     */
    private static final String IMAGE_FILE_NAME = "dlodloavatar.jpg";
    /**
     * Assigned only in onResume, so it is null until the first resume. onClick ignores every tap
     * and notifyProfileChanged does nothing while it is null.
     */
    private Context mContext;
    @Bind(R.id.iv_account_logo)
    public ImageView mIv_logo;
    @Bind(R.id.layout_login_sign)
    public LinearLayout ll_login_sign;
    @Bind(R.id.layout_login_success)
    public LinearLayout ll_login_success;
    @Bind(R.id.tv_phonenumber)
    public TextView tv_phone;
    @Bind(R.id.tv_dcoin)
    public TextView tv_doin;
    @Bind(R.id.menuitem_setting)
    public MyMenuItem setting;
    @Bind(R.id.btn_mydownload_video)
    public TextView mydownload_video;
    @Bind(R.id.btn_mydevice)
    public TextView btn_mydevice;
    @Bind(R.id.tv_account_login)
    public TextView login;
    @Bind(R.id.tv_account_signup)
    public TextView reg;
    @Bind(R.id.btn_localvideo)
    public TextView localvideo;
    @Bind(R.id.menuitem_report)
    public MyMenuItem report;
    @Bind(R.id.menuitem_aboutus)
    public MyMenuItem aboutus;
    @Bind(R.id.menuitem_checkupdate)
    public MyMenuItem checkupdate;
    @Bind(R.id.menuitem_charge)
    public MyMenuItem charge;
    @Bind(R.id.menuitem_help)
    public MyMenuItem help;
    @Bind(R.id.rl_login)
    public RelativeLayout rl_login;
    private String phone;
    private String imageUrl;
    private String nickName;
    private SelectPicPopupWindow menuWindow;
    private String urlpath;
    /**
     * Set to false in onCreateView and read later by initListener during onViewCreated. That call
     * order decides whether the avatar tap is wired.
     */
    private boolean isChineseVersion = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Must run before any bound field is touched, including the visibility changes just below.
        ButterKnife.bind(this, view);
        // onCreateView can run again on the same instance when the view is recreated, but
        // unregister only happens in onDestroy. EventBus throws on a second registration of the
        // same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A base URL containing "-en" selects the English build. It hides the login row with
        // INVISIBLE, which keeps its space in the layout, and hides the recharge item with GONE,
        // which removes it.
        if (Constants.BASE_INFO_URL.contains("-en")) {
            rl_login.setVisibility(View.INVISIBLE);
            charge.setVisibility(View.GONE);
            isChineseVersion = false;
        } else {
            rl_login.setVisibility(View.VISIBLE);
            charge.setVisibility(View.VISIBLE);
        }
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListener();
        initData();
    }

    private void initData() {
        String version = getResources().getString(R.string.my_current_version);
        // The subtitle is the localized label followed by the short version string from the app's
        // API helper.
        checkupdate.setSubtitle(version + DloAppHelper.get().getDfeApi().getcvShort());
        // Shows the value stored under "supportH1", or an empty subtitle if nothing was saved.
        help.setSubtitle(PreferenceUitl.getInstance(DloAppHelper.get().getmContext()).getString("supportH1", ""));

    }


    private void initListener() {

        setting.setOnMyMenuClickListener(new MyMenuItem.OnMyMenuClickListener() {
            @Override
            public void onclick() {
                getActivity().startActivity(new Intent(getActivity(), SettingActivity.class));
            }
        });
        report.setOnMyMenuClickListener(new MyMenuItem.OnMyMenuClickListener() {
            @Override
            public void onclick() {
                getActivity().startActivity(new Intent(getActivity(), FeedBack.class));
            }
        });
        aboutus.setOnMyMenuClickListener(new MyMenuItem.OnMyMenuClickListener() {
            @Override
            public void onclick() {
                getActivity().startActivity(new Intent(getActivity(), AboutUs.class));
            }
        });
        help.setOnMyMenuClickListener(new MyMenuItem.OnMyMenuClickListener() {
            @Override
            public void onclick() {
                getActivity().startActivity(new Intent(getActivity(), UseHelpActivity.class));
            }
        });
        checkupdate.setOnMyMenuClickListener(new MyMenuItem.OnMyMenuClickListener() {
            @Override
            public void onclick() {
                checkUpdate();
            }
        });
        // Recharge requires a login. Otherwise it shows a toast and opens the login screen instead
        // of the coupon center.
        charge.setOnMyMenuClickListener(new MyMenuItem.OnMyMenuClickListener() {
            @Override
            public void onclick() {
                if (AccountUtil.isLogin(mContext)) {
                    mContext.startActivity(new Intent(mContext, CouponCenterActivity.class));
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.login_first), Toast.LENGTH_SHORT).show();
                    mContext.startActivity(new Intent(mContext, Login.class));
                }
            }
        });
        // These views use the fragment as their listener, so their taps all go through onClick by
        // view id.
        mydownload_video.setOnClickListener(this);
        btnGameManage.setOnClickListener(this);
        btn_mydevice.setOnClickListener(this);
        login.setOnClickListener(this);
        reg.setOnClickListener(this);
        localvideo.setOnClickListener(this);
        // The avatar is tappable only in the Chinese build. In the English build, tapping it does
        // nothing.
        if (isChineseVersion) {
            mIv_logo.setOnClickListener(this);
        }
        tv_phone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mContext != null) {
            switch (v.getId()) {
                case R.id.iv_account_logo://点击头像
                    if (AccountUtil.isLogin(mContext)) {
                        // The popup receives this fragment as its click listener, so its
                        // takePhotoBtn and pickPhotoBtn taps come back into the cases below.
                        menuWindow = new SelectPicPopupWindow(mContext, this);
                        menuWindow.showAtLocation(getView(), Gravity.CENTER, 0, 0);
                    } else {
                        mContext.startActivity(new Intent(mContext, Login.class));
                    }
                    break;
                case R.id.tv_account_login://点击登录
                    mContext.startActivity(new Intent(mContext, Login.class));
                    break;
                case R.id.tv_account_signup://点击注册
                    mContext.startActivity(new Intent(mContext, Reg.class));
                    break;
                case R.id.tv_phonenumber://修改名字
                    // Renaming is offered only to a logged-in user. For a logged-out user the tap
                    // does nothing.
                    if (AccountUtil.isLogin(mContext)) {
                        showInputDialog(getResources().getString(R.string.new_nick_name));
                    }
                    break;
                case R.id.btn_game_manage://游戏管理
                    mContext.startActivity(new Intent(mContext, ManageActivity.class));
                    break;
                case R.id.btn_mydownload_video://我的下载
                    mContext.startActivity(new Intent(mContext, MyDownloadVideo.class));
                    break;
                case R.id.btn_localvideo://我的本地视频
                    mContext.startActivity(new Intent(mContext, MyLocalVideoActivity.class));
                    break;
                case R.id.btn_mydevice://我的设备
                    mContext.startActivity(new Intent(mContext, DevicesActivity.class));
                    break;
                case R.id.takePhotoBtn://去拍照
                    // menuWindow is assigned only in the avatar case, so these two cases depend on
                    // the popup having been opened first.
                    menuWindow.dismiss();
                    Intent intent_take = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera saves the full image to the fixed file rather than returning it
                    // in the result, and the REQUESTCODE_TAKE branch reads it from there.
                    intent_take.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
                    getActivity().startActivityForResult(intent_take, REQUESTCODE_TAKE);
                    break;
                case R.id.pickPhotoBtn://去图库
                    menuWindow.dismiss();
                    Intent intent_pick = new Intent(Intent.ACTION_PICK, null);
                    intent_pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    getActivity().startActivityForResult(intent_pick, REQUESTCODE_PICK);
                    break;
            }
        }
    }

    /**
     * Validates the trimmed input before uploading. Empty input, 15 or more characters, or a
     * failed StringHelper.isLawful check each show a toast and leave the dialog open. For example,
     * "  abc  " becomes "abc" and passes, while a 14-character name is the longest accepted.
     */
    private void showInputDialog(final String dTitle) {
        MyInputDialog dialog = new MyInputDialog(mContext, dTitle, new MyInputDialog.OnMyClickListener() {
            @Override
            public void onConfirm(String input, MyInputDialog dialog) {
                String nickName = input.trim();
                if (TextUtils.isEmpty(nickName)) {
                    Toast.makeText(mContext, getResources().getString(R.string.nickname_null), Toast.LENGTH_SHORT).show();
                } else if (nickName.length() >= 15) {
                    Toast.makeText(mContext, getResources().getString(R.string.too_many), Toast.LENGTH_SHORT).show();
                } else if (!StringHelper.isLawful(nickName)) {
                    Toast.makeText(mContext, getResources().getString(R.string.illegal_char), Toast.LENGTH_SHORT).show();
                } else {
                    AccountUtil.uploadNickName(new HttpUtils.CallBack() {
                        @Override
                        public void onRequestComplete(String result) {
                            // The server reports success with the string "1", and the screen then
                            // reloads the profile. Any other result is appended to the failure
                            // message through ErrorCode.getErrorDesc.
                            if ("1".equals(result)) {//修改成功
                                Toast.makeText(mContext, getResources().getString(R.string.modify_success), Toast.LENGTH_SHORT).show();
                                notifyProfileChanged();
                            } else {//修改失败
                                Toast.makeText(mContext, getResources().getString(R.string.modify_fail) + ErrorCode.getErrorDesc(result), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, mContext, nickName);
                    // The dialog closes as soon as the upload starts, without waiting for the
                    // callback.
                    dialog.dismiss();
                }
            }

            @Override
            public void onCancel(MyInputDialog dialog) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    //检查更新
    public void checkUpdate() {
        // Creates a new Versionparse for each tap, gives it the context and type, and starts it
        // with execute.
        Versionparse versionparse = new Versionparse();
        versionparse.setContext(mContext);
        versionparse.setType(1);
        versionparse.execute();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes when the fragment becomes visible in a pager. This can happen before the view
        // or mContext exists, which notifyProfileChanged guards against.
        notifyProfileChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding is also done in onDestroyView and onDetach. The first of these to run clears
        // the view fields.
        ButterKnife.unbind(this);
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            // Captures the hosting activity each time the fragment resumes. Everything using
            // mContext relies on this.
            mContext = getActivity();
        }
        notifyProfileChanged();
    }

    private void notifyProfileChanged() {

        // Both checks are needed because setUserVisibleHint can call this before onResume or after
        // the view is gone.
        if (mContext != null && getView() != null) {
            // Exactly one of the two layouts is visible: the profile layout when logged in, the
            // login and sign-up layout otherwise.
            if (AccountUtil.isLogin(mContext)) {//登录
                ll_login_success.setVisibility(View.VISIBLE);
                ll_login_sign.setVisibility(View.INVISIBLE);
            } else {//未登录
                ll_login_success.setVisibility(View.INVISIBLE);
                ll_login_sign.setVisibility(View.VISIBLE);
            }
            nickName = AccountUtil.loadAccount(mContext).getNickName();
            imageUrl = AccountUtil.loadAccount(mContext).getImageUrl();
            phone = AccountUtil.loadAccount(mContext).getPhone();
            // A missing nickname, or the literal string "null", falls back to the phone. For
            // example, a stored nickname of "null" displays the phone value.
            tv_phone.setText(nickName == null || "null".equals(nickName) ? phone : nickName);
            tv_doin.setText(AccountUtil.loadAccount(mContext).getDcoin());
            setUserImage();
        }

    }

    private void setUserImage() {
        // Picks the avatar in four cases. With no URL, a logged-in user gets the login placeholder
        // and a logged-out user the default. With a URL, a logged-out user still gets the default,
        // and a logged-in user gets the URL loaded through ViewUtils.bindIcon.
        if (TextUtils.isEmpty(imageUrl) || "null".equals(imageUrl)) {
            if (AccountUtil.isLogin(mContext)) {
                Glide.with(this).load(R.drawable.my_logo_login).into(mIv_logo);
            } else {
                Glide.with(this).load(R.drawable.my_logo).into(mIv_logo);
            }
        } else {
            if (!AccountUtil.isLogin(mContext)) {
                Glide.with(this).load(R.drawable.my_logo).into(mIv_logo);
            } else {
                ViewUtils.bindIcon(this, mIv_logo, imageUrl);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUESTCODE_PICK:// 直接从相册获取
                try {
                    // A cancelled gallery pick gives null data. The resulting NullPointerException
                    // is caught and printed, so nothing further happens.
                    startPhotoZoom(data.getData());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
            case REQUESTCODE_TAKE:// 调用相机拍照
                // Only a successful capture goes on to cropping, because the file may not have
                // been written otherwise.
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }
                File temp = new File(Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME);
                startPhotoZoom(Uri.fromFile(temp));
                break;
            case REQUESTCODE_CUTTING:// 取得裁剪后的图片
                // A cancelled crop returns null data, and that case is skipped.
                if (data != null) {
                    setPicToView(data);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 裁剪图片方法实现
     */
    public void startPhotoZoom(Uri uri) {
        // Asks the system crop activity for a square 1:1 crop scaled to 300 by 300. With
        // return-data set, the bitmap comes back in the "data" extra that setPicToView reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        // The crop is started only when mContext is an Activity. Otherwise the call does nothing.
        if (mContext instanceof Activity) {
            ((Activity) mContext).startActivityForResult(intent, REQUESTCODE_CUTTING);
        }
    }


    /**
     * 保存裁剪之后的图片数据
     */
    private void setPicToView(Intent picdata) {
        // Saves the cropped bitmap as "avatar" plus phone plus ".jpg" and uploads that path. On a
        // result of "1", it stores the path under "localUserImageUrl" plus phone and shows the
        // image. Both names depend on phone, which notifyProfileChanged last loaded.
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            urlpath = FileUtil.saveFile(mContext, "avatar" + phone + ".jpg", photo);
            final Bitmap finalPhoto = photo;
            AccountUtil.uploadUserImg(new HttpUtils.CallBack() {
                                          @Override
                                          public void onRequestComplete(String result) {
                                              if ("1".equals(result)) {
                                                  new BitmapDrawable(null, finalPhoto);
                                                  PreferenceUitl.getInstance(mContext).saveString("localUserImageUrl" + phone, urlpath);
                                                  // The upload callback may arrive after the view is
                                                  // destroyed. In that case the image is not loaded
                                                  // into mIv_logo, but the preference is still saved
                                                  // and the toast still shows.
                                                  if (getView() != null) {
                                                      Glide.with(MyFragment.this).load(urlpath).into(mIv_logo);
                                                  }
                                                  Toast.makeText(mContext, mContext.getResources().getString(R.string.upload_success), Toast.LENGTH_SHORT).show();
                                              } else {
                                                  Toast.makeText(mContext, mContext.getResources().getString(R.string.upload_fail), Toast.LENGTH_SHORT).show();
                                              }
                                          }
                                      }
                    , mContext, urlpath);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    @Subscribe
    public void onEventMainThread(SuppH1Event supporth1) {
    }

    /**
     * Package-private, unlike the other bound fields. The binder can still assign it because it is
     * in the same package.
     */
    @Bind(R.id.btn_game_manage)
    TextView btnGameManage;
}
