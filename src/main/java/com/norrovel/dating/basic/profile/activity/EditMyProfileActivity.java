/*
 * Shows the signed-in user's profile as an editable screen and saves changes to the server one
 * field at a time. The profile arrives as a serialized intent extra in getExtraData, and initData
 * uses it to fill the photo grid, the free-text sections, the pick-list rows, the tag flows, the
 * question box and the optional sections. A tap on a row opens a dialog, writes the choice into
 * userProfileBean (and for some fields into the global user from App.getUser_2()), sends it with
 * RestClient.updateProfile and restores the old value if the request fails. EventBus events from
 * other screens refresh photos, texts, questions and badges, and onDestroy cancels the tracked
 * requests.
 */
package com.norrovel.dating.basic.profile.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.am.utility.utils.NetworkUtil;
import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.profile.adapter.EditMyProfilePhotoAdapter;
import com.norrovel.dating.basic.profile.dialog.EditDialog;
import com.norrovel.dating.basic.profile.dialog.GalleryDialogEditFragment;
import com.norrovel.dating.basic.profile.dialog.InsGalleryDialog;
import com.norrovel.dating.basic.profile.manager.QuestionManager;
import com.norrovel.dating.basic.profile.widget.EditProfileInstagramLayout;
import com.norrovel.dating.basic.profile.widget.EditProfileItemLayout;
import com.norrovel.dating.basic.settings.activity.MyHobbiesInterestsActivity;
import com.norrovel.dating.basic.settings.activity.MyMusicsActivity;
import com.norrovel.dating.basic.settings.activity.MyPersonalityActivity;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.ErrorBean;
import com.norrovel.dating.lib.bean.ImportPhotoBean;
import com.norrovel.dating.lib.bean.PictureBean;
import com.norrovel.dating.lib.bean.intstagram.InsPhotoInfoBean;
import com.norrovel.dating.lib.bean.profile.MyProfileEditBean;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.bean.profile.UserProfileAboutBean;
import com.norrovel.dating.lib.bean.profile.UserProfileAccountBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.bean.question.QuestionResBean;
import com.norrovel.dating.lib.dialog.AgePickerDialog;
import com.norrovel.dating.lib.dialog.CoinsTopTipPopupWindow;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.event.AvatarUpdatedEvent;
import com.norrovel.dating.lib.event.FacebookConnectedEvent;
import com.norrovel.dating.lib.event.InsGalleryClickEvent;
import com.norrovel.dating.lib.event.NoticeEvent;
import com.norrovel.dating.lib.event.OnQuestionAnswerChangeEvent;
import com.norrovel.dating.lib.event.OnQuestionGotEvent;
import com.norrovel.dating.lib.event.PhotoUpdateEvent;
import com.norrovel.dating.lib.event.PhotoUploadSuccessEvent;
import com.norrovel.dating.lib.event.ProfileBasicEvent;
import com.norrovel.dating.lib.event.UpdateMyProfileEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.mustache.MustacheBase;
import com.norrovel.dating.lib.mustache.MustachePositiveSince;
import com.norrovel.dating.lib.mustache.listener.OnMustacheDataPickedListener;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.utils.ActivityUtils;
import com.norrovel.dating.lib.utils.CacheUtils;
import com.norrovel.dating.lib.utils.CollectionUtils;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.InstagramUtil;
import com.norrovel.dating.lib.utils.ItemClickSupport;
import com.norrovel.dating.lib.utils.ProgressDialogUtil;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.StringUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.Utils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.widget.BadgeView;
import com.norrovel.dating.lib.widget.CustomAgePicker;
import com.norrovel.dating.lib.widget.FlowLayout;
import com.norrovel.dating.lib.widget.SnackTopPopup;
import com.norrovel.dating.lib.widget.SpannedGridLayoutManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

@BindLayoutById(layoutId = "activity_edit_my_profile")
public class EditMyProfileActivity extends ToolbarActivity {
    /**
     * Upper bound on public photos copied into dataList by initPhotoData. The same number decides
     * whether a private photo may be added: only when the full public list is shorter than this.
     */
    public static final int SHOW_PHOTO_COUNT = 6;
    public static final int SHOW_PHOTO_COUNT_MORE_THAN_ONE = 7;
    /**
     * At most this many private photos go into the grid list, and only when the public list holds
     * fewer than SHOW_PHOTO_COUNT entries.
     */
    public static final int SHOW_PRIVATE_PHOTO_COUNT = 1;
    /**
     * Request code matched in onActivityResult for the Instagram import result, whose data carries
     * the imported photos as a JSON array under EXTRA_IMPORT_PHOTO_ALBUMS.
     */
    public static final int REQUEST_CODE_INATAGRAM = 1007;
    /**
     * Request codes for the hobbies, music and personality picker screens started from
     * onClickEvent. onActivityResult accepts a result only when the matching request code comes
     * back together with that screen's own RESULT_CODE and non-null data.
     */
    public static final int REQUEST_HOBBIES_CODE = 201;
    public static final int REQUEST_MUSIC_CODE = 202;
    public static final int REQUEST_PERSONALITY_CODE = 203;
    /**
     * Scratch map for analytics parameters shared by many handlers. Each use clears it before
     * putting one entry, so its content is only meaningful until the following logEvent call.
     */
    Map<String, String> stringStringMap = new HashMap<>();
    /**
     * Working copy of the profile being edited. Handlers write new values into it before the
     * server answers and put the saved old value back when a request fails, so it reflects what
     * the screen currently shows rather than what the server has confirmed.
     */
    protected UserProfileBean userProfileBean;
    //有关about me等四个自由输入内容的view
    @BindViewById
    private ConstraintLayout clUserName;
    @BindViewById
    private TextView tvUserNameAndAge;
    @BindViewById
    private TextView tvGenderAndAddress;
    @BindViewById
    private ConstraintLayout clHeadline;
    @BindViewById
    private TextView tvHeadlineContent;
    @BindViewById
    private ConstraintLayout clAboutMe;
    @BindViewById
    private TextView tvAboutMeContent;
    @BindViewById
    private ConstraintLayout clAboutMyMatch;
    @BindViewById
    private TextView tvAboutMyMatchContent;
    /**
     * Pick-list rows. Each shows either the stored label in profileItemContentColor or the add
     * label (editStr) in colorPrimary; initChooseItem later compares the row text with editStr to
     * find unanswered rows, so the two states must keep these exact texts.
     */
    @BindViewById
    private EditProfileItemLayout epLivingWith, epPositiveSince;
    @BindViewById
    private EditProfileItemLayout epAnnualIncome, epNetWorth;
    @BindViewById
    private EditProfileItemLayout epRelationshipStatus, epHeight, epBodyType, epEyeColor, epHairColor, epSign, epPersonality, epEducation, epEthnicity, epLanguages, epPoliticalBeliefs, epReligion, epOccupation, epDrinking;
    @BindViewById
    private EditProfileItemLayout epSmoking;
    @BindViewById
    private EditProfileItemLayout epHaveChildren, epWantChildren, epHavePets;
    @BindViewById
    private EditProfileItemLayout epLookingForGender, epLookingForAgeRang, epLookingForRelationship, epLookingForDistance;
    @BindViewById
    private TextView tvAddHobbies;
    @BindViewById
    private TextView tvAddPersonality;
    @BindViewById
    private FlowLayout flHobbies, flPersonality;
    @BindViewById
    private TextView tvAddMusic;
    @BindViewById
    private FlowLayout flMusic;
    /**
     * Created over dataList itself, so refreshing the grid means refilling that same list through
     * initPhotoData and then notifying this adapter.
     */
    private EditMyProfilePhotoAdapter editMyProfilePhotoAdapter;

    /*********************************需要设置默认值的*****************************************************/
    private MyProfileEditBean myProfileEditBean;

    /**
     * Creates the edit bean on first use so initAboutMeItem, the relationship-status picker and
     * updateRelationShipStatus share one instance for the life of the activity.
     */
    private MyProfileEditBean getMyProfileEditBean() {
        if (myProfileEditBean == null) {
            myProfileEditBean = new MyProfileEditBean();
        }
        return myProfileEditBean;
    }

    /*********************************分割线*****************************************************/
    private int max_age, min_age;
    @BindViewById
    private RecyclerView rvEditProfilePhoto;
    @BindViewById
    private TextView tvAddPhoto, tvConnectFacebookState;
    @BindViewById
    private ConstraintLayout layout_condition, layout_first_date_idea;
    @BindViewById
    private ImageView ivConnectFacebook;
    @BindViewById
    private View clFaceBookConnect;
    @BindViewById
    private EditProfileInstagramLayout editInsLayout;

    /**
     * Last known raw values for personality and interests. They are sent to the picker screens as
     * the starting selection and replaced by the values those screens return.
     */
    private String personalityContent, interestInContent;
    /**
     * Filled once in initData. dataDefaultStr is the text that the init methods treat as no value
     * when a lookup returns it; editStr is the add label shown on empty rows and matched by
     * initChooseItem.
     */
    private String dataDefaultStr, editStr;
    private int colorPrimary, profileItemContentColor;
    /**
     * Singleton with one option set per profile field. The selected field on each set is shared
     * state in this class: init methods, click handlers and rollbacks all overwrite it, and
     * getData reads the option matching the current selection.
     */
    private MustacheManager mMustacheManager = MustacheManager.getInstance();
    /**
     * Holds only the most recent loading dialog. openLoadingDialog replaces the reference, and
     * closeLoadingDialog cancels it and sets it back to null.
     */
    private CustomProgressDialog mLoadingDialog = null;
    /**
     * Each field keeps the latest request of its kind so onDestroy can cancel it. Starting another
     * request of the same kind replaces the reference, and only the latest one is cancelled there.
     */
    private Call<UserProfileBean> headlineCall, aboutMeCall, myMatchCall, matchGenderCall, ageRangeCall, relationshipCall, distanceCall, dateIdeasCall, experienceCall, callUpdateProfile, userProfileBeanCall;
    //bottom container
    @BindViewById
    private ConstraintLayout layout_question;
    @BindViewById
    private TextView tvNeedAnswerQuestion, tvFunQuestionAnsweredCount;
    @BindViewById
    private TextView tvFirstDateIdeasContent, tvFirstDateIdeasTitle,
            tvConditionTitle, tvConditionContent;
    /**
     * Items shown by the photo grid, in display order: up to six public photos, then one private
     * photo when the public list has fewer than six entries.
     */
    protected LinkedList<PictureBean> dataList;

    /**
     * Reassigned from the global user's complete profile info on every initPhotoData call. The
     * grid click handler checks with contains() which of the two lists a tapped entry belongs to.
     */
    private LinkedList<PictureBean> publicPictures;
    private LinkedList<PictureBean> privatePictures;
    @BindViewById
    private TextView tvNewComments;
    /**
     * Passed to the question screen. initQuestion, onNewQuestionGot and onAnswerQuestion each set
     * it, so its value reflects the last of those to run.
     */
    private boolean isSomeQuestionAnswered;
    /**
     * Instagram photos for the gallery dialog, built from the cache or taken from the profile in
     * UserMessageIconEvent; the value stays from one event to the next.
     */
    private List<ImportPhotoBean> importPhotoBeanList;

    /**
     * Question bean captured in initQuestion and serialized with Gson when the user taps the
     * question area.
     */
    private QuestionResBean questionResBeanToUnanswered;
    @BindViewById
    private TextView tvAnswer;

    /**
     * dataList is created here rather than in initPhotoList so the list given to the adapter is
     * the same instance that initPhotoData later clears and refills.
     */
    public EditMyProfileActivity() {
        dataList = new LinkedList<>();
    }

    @Override
    protected void getExtraData() {
        // The cast assumes the launcher stored a UserProfileBean under user_profile; if the extra
        // is missing the field stays null and initData draws nothing.
        this.userProfileBean = (UserProfileBean) getIntent().getSerializableExtra("user_profile");
    }

    @Override
    protected void onResume() {
        // Name, age, gender and region are redrawn on every resume because tapping them opens
        // MyProfileEditActivity, and their values come from App.getUser_2(), not from
        // userProfileBean.
        super.onResume();
        //刷新age和city的地址
        String customNameAgeString = getMyBaseInfoNameAge();
        tvUserNameAndAge.setText(customNameAgeString);
        // The gender code is turned into display text through the gender option set, with an empty
        // string as the fallback.
        String myGender = mMustacheManager.getGender().getSourceData(App.getUser_2().getGender(), "");
        String myBaseRegion = StringUtils.getMyBaseRegion();
        tvGenderAndAddress.setText(String.format("%s, %s", myGender, myBaseRegion));
        //刷新红点
        refreshCommentsRedPoint();
    }

    /**
     * Reads the count of new profile comments from the app's cached notice bean and hands it to
     * showRedPointNum, which creates or reuses the badge on tvNewComments.
     */
    private void refreshCommentsRedPoint() {
        int profile_comments_cnt_new = App.getInstance().cache_noticeBean.getProfile_comments_cnt_new();
        showRedPointNum(tvNewComments, profile_comments_cnt_new);
    }

    /**
     * Digits only, with no sign or separator; with matches() the whole string must fit, so "12a",
     * "-2" and " 5" are all rejected.
     */
    private static Pattern NUMBER_PATTERN = Pattern.compile("[0-9]+");

    /**
     * True for a non-empty string made only of digits; TextUtils.isEmpty turns null and "" into
     * false before the matcher runs. A long digit string still passes, so passing here does not
     * show that the value fits an int or long.
     */
    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        Matcher isNum = NUMBER_PATTERN.matcher(str);
        return isNum.matches();
    }

    /**
     * Builds the "name, age" header. Example: username "Ann" with birth parts "1994", "5" and "20"
     * gives "Ann, " plus the age from Utils.calculateAge. No username gives just the age, a
     * non-numeric birth part gives just "Ann", and both missing give "".
     */
    public String getMyBaseInfoNameAge() {

        StringBuilder content = new StringBuilder();

        String ageString = "";

        // All three birth parts must be digit strings; if any one is not, the age is left out
        // instead of being computed from partial data.
        if (isNumeric(App.getUser_2().getAge_year())
                && isNumeric(App.getUser_2().getAge_month())
                && isNumeric(App.getUser_2().getAge_day())) {
            int age = Utils.calculateAge(Integer.parseInt(App.getUser_2().getAge_year()), Integer.parseInt(App.getUser_2().getAge_month()), Integer.parseInt(App.getUser_2().getAge_day()));
            ageString = "" + age;
        }

        String username = App.getUser_2().getUsername();

        if (!TextUtils.isEmpty(username)) {
            content.append(username);
        }

        if (!TextUtils.isEmpty(ageString)) {
            // The comma goes in only when a name was appended first, so an age alone has no
            // leading separator.
            if (!TextUtils.isEmpty(username)) {
                content.append(", ");
            }
            content.append(ageString);
        }

        return content.toString();
    }

    @Override
    protected void onDestroy() {
        // EventBus is unregistered first so that no subscriber runs against this activity after
        // destruction; then the tracked requests are cancelled and the Instagram layout is told to
        // release its resources.
        super.onDestroy();
        EventUtils.unregisterEventBus(this);
        if (null != userProfileBeanCall) userProfileBeanCall.cancel();
        if (null != callUpdateProfile) callUpdateProfile.cancel();
        if (headlineCall != null) headlineCall.cancel();
        if (aboutMeCall != null) aboutMeCall.cancel();
        if (myMatchCall != null) myMatchCall.cancel();
        if (matchGenderCall != null) matchGenderCall.cancel();
        if (ageRangeCall != null) ageRangeCall.cancel();
        if (relationshipCall != null) relationshipCall.cancel();
        if (distanceCall != null) distanceCall.cancel();
        if (dateIdeasCall != null) dateIdeasCall.cancel();
        if (experienceCall != null) experienceCall.cancel();
        editInsLayout.destroy();
    }

    @Override
    protected void initUI() {
        // Registration here pairs with the unregister in onDestroy; initData then builds the whole
        // screen from userProfileBean.
        EventUtils.registerEventBus(this);
        AnalyticsHelper.logEvent("Edit_Profile_Page_View");
        initData();
    }

    @Override
    protected void initTopBar() {
        setCenterTitle(R.string.EDIT_PROFILE_UPPER);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu holds the preview item whose custom action view gets its click
        // listener in onPrepareOptionsMenu.
        getMenuInflater().inflate(R.menu.menu_edit_profile_preview, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_edit_profile_preview);
        // The preview item uses a custom action view, so the click listener goes on that view
        // rather than through onOptionsItemSelected. When the item has no action view, no listener
        // is set.
        View menuitem = item.getActionView();
        if (menuitem != null) {
            menuitem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsHelper.logEvent("Edit_Profile_Preview");
                    // Builds a reduced profile item with name, id, photo, gender and headline for
                    // the preview page instead of passing the whole profile; the page is opened by
                    // its name through openPage. Without account data the tap only logs the
                    // analytics event.
                    if (userProfileBean != null && userProfileBean.getAccount() != null) {
                        UserProfileAccountBean userProfileAccountBean = userProfileBean.getAccount();
                        if (userProfileAccountBean != null) {
                            UserProfileItemBean profileItemBean = new UserProfileItemBean();
                            profileItemBean.setUsername(userProfileAccountBean.getUsername());
                            profileItemBean.setUsr_id(userProfileAccountBean.getUsr_id());
                            profileItemBean.setPicture(userProfileBean.getPhoto());
                            profileItemBean.setGender(userProfileAccountBean.getGender());
                            UserProfileAboutBean userProfileAboutBean = userProfileBean.getAbout();
                            if (userProfileAboutBean != null) {
                                profileItemBean.setHeadline(userProfileAboutBean.getHeadline());
                            }
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("user_profile", profileItemBean);
                            bundle.putString("User profile_Page_View", "OPEN_FROM_PREVIEW");
                            openPage("TransparentUserProfileActivity", bundle);
                        }
                    }
                }
            });
        }
        return super.onPrepareOptionsMenu(menu);
    }

    private void initData() {
        // Without the profile extra the screen stays as laid out; none of the init steps below
        // run.
        if (null == userProfileBean) {
            return;
        }

        // The photo grid is built first from the global user's picture lists; it does not depend
        // on the cached strings and colours loaded next.
        initPhotoList();

        // These four values must be loaded before the row init calls that follow, which compare
        // lookups with dataDefaultStr and editStr and paint rows with the two colours.
        dataDefaultStr = ViewUtils.getString(R.string.mustache_data_default_value);
        editStr = ViewUtils.getString(R.string.label_add);
        colorPrimary = ViewUtils.getColor(R.color.colorPrimary);
        profileItemContentColor = ViewUtils.getColor(R.color.edit_profile_content_color);
        initHeadlineAboutMeAboutMyMatch();
        initAboutMeItem();
        initAboutMyMatchItem();
        initPersonalityFlow();
        // hobbies of interests profile
        initHobbies();
        //instagram
        if (ViewUtils.getBoolean(R.bool.splash_has_instagram_button)) {
            // Instagram and Facebook sections are each switched on by a boolean resource; when the
            // Instagram flag is off the layout is hidden and no photo data is set.
            initInsPhotos();
        } else editInsLayout.setVisibility(View.GONE);
        //bottom container
        initQuestion();

        // Both optional sections here only become visible when their resource flag is on; when it
        // is off they keep the layout's own visibility.
        initFirstDateIdeas();
        initCondition();
        showFacebookState();
    }

    /**
     * Fills the personality row and the personality tag flow from one stored value. getData(1)
     * gives the row text, and getAllMustacheDataSingleLine turns the numeric selection into a
     * comma-separated label list that becomes one tag per label.
     */
    private void initPersonalityFlow() {
        personalityContent = userProfileBean.getDetail().getPersonalinfo().getPersonality();
        mMustacheManager.getPersonality().selected = personalityContent;
        String personalityStr = mMustacheManager.getPersonality().getData(1);
        // The row shows the label only when the lookup gives non-empty text that is not the
        // placeholder and the option set does not consider the stored value blank; otherwise it
        // shows the add label in the primary colour, which marks it as unanswered.
        if ((!TextUtils.isEmpty(personalityStr) && !personalityStr.equals(dataDefaultStr)) && !mMustacheManager.getPersonality().isBlank(userProfileBean.getDetail().getPersonalinfo().getPersonality())) {
            epPersonality.showContent(personalityStr, profileItemContentColor);
        } else {
            epPersonality.showContent(editStr, colorPrimary);
        }
        // Parsed as a long; an empty, negative or non-digit value leaves the tag flow as it was.
        if (isNumeric(personalityContent)) {
            String myPersonality = mMustacheManager.getPersonality().getAllMustacheDataSingleLine(Long.parseLong(personalityContent), ";", "");
            if (!TextUtils.isEmpty(myPersonality)) {
                makePersonalityFlowLayout(myPersonality.split(","));
            }
        }
    }

    /**
     * Reconciles the cached Instagram posts from CacheUtils with the photo list in the profile.
     * Cached posts plus an empty server list are shown as a failed sync; otherwise converted
     * cached photos take priority, then server photos. Without a cache the server photos are shown
     * if present, and when neither source has photos the layout gets no data.
     */
    private void initInsPhotos() {
        editInsLayout.setFragmentManager(getSupportFragmentManager());
        List<ImportPhotoBean> insNetPhotoBeans = userProfileBean.getInsPhotoUrls();
        InsPhotoInfoBean insPhotoInfoBean = CacheUtils.getInstance().getInsPhotosData();
        if (insPhotoInfoBean != null) {
            List<InsPhotoInfoBean.InsPhotoBean> insPhotoBeans = insPhotoInfoBean.getData();
            if (!CollectionUtils.isEmpty(insPhotoBeans) && CollectionUtils.isEmpty(insNetPhotoBeans)) {
                //有缓存但是网络没有数据显示同步失败未被清空的情况
                editInsLayout.showSyncFailed(insPhotoBeans);
            } else {
                // The layout converts the raw cached posts into the same ImportPhotoBean type the
                // server list uses, so either list can be passed to setUserProfileInsData.
                List<ImportPhotoBean> insCatchPhotoBeans = editInsLayout.getImportPhotoBeans(insPhotoBeans);
                //有缓存优先显示缓存
                if (!CollectionUtils.isEmpty(insCatchPhotoBeans)) {
                    editInsLayout.setUserProfileInsData(insCatchPhotoBeans);
                } else if (!CollectionUtils.isEmpty(insNetPhotoBeans)) {
                    editInsLayout.setUserProfileInsData(insNetPhotoBeans);
                }
            }
        } else {
            if (!CollectionUtils.isEmpty(insNetPhotoBeans)) {
                editInsLayout.setUserProfileInsData(insNetPhotoBeans);
            }
        }
    }

    /**
     * The Facebook section is shown or hidden by a resource flag. A connected value of 1 shows the
     * selected icon and the connected label; any other value shows the connect prompt. When the
     * status is missing, the section is still made visible but the icon and text keep what they
     * had.
     */
    private void showFacebookState() {
        if (ViewUtils.getBoolean(R.bool.splash_has_face_book_button)) {
            if (userProfileBean != null && userProfileBean.getStatus() != null) {
                if (userProfileBean.getStatus().getFacebook_connected() == 1) {
                    ivConnectFacebook.setImageResource(R.drawable.icon_connect_facebook_selected);
                    tvConnectFacebookState.setText(ViewUtils.getString(R.string.label_connected));
                    tvConnectFacebookState.setTextColor(ViewUtils.getColor(R.color.theme_secondary_text_color));
                } else {
                    ivConnectFacebook.setImageResource(R.drawable.icon_connect_facebook);
                    tvConnectFacebookState.setText(ViewUtils.getString(R.string.label_connect));
                    tvConnectFacebookState.setTextColor(ViewUtils.getColor(R.color.text_theme));
                }
            }
            clFaceBookConnect.setVisibility(View.VISIBLE);
        } else clFaceBookConnect.setVisibility(View.GONE);
    }

    private void initPhotoList() {
        // The first cell spans two columns and two rows of a three-column grid and the rest one
        // cell each, so position 0 is drawn large and positions 1 and 2 sit beside it.
        rvEditProfilePhoto.setLayoutManager(new SpannedGridLayoutManager(new SpannedGridLayoutManager.GridSpanLookup() {
            @Override
            public SpannedGridLayoutManager.SpanInfo getSpanInfo(int position) {
                if (position == 0) {
                    return new SpannedGridLayoutManager.SpanInfo(2, 2);
                } else {
                    return new SpannedGridLayoutManager.SpanInfo(1, 1);
                }
            }
        }, 3, 1f));
        initPhotoData();
        editMyProfilePhotoAdapter = new EditMyProfilePhotoAdapter(dataList);
        // The primary marker is enabled only when at least one public photo exists; with no public
        // photos the first cell may hold a private one.
        editMyProfilePhotoAdapter.setShowPrimary(publicPictures.size() > 0);
        rvEditProfilePhoto.setAdapter(editMyProfilePhotoAdapter);
        ItemClickSupport.addTo(rvEditProfilePhoto).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Taps at or past the end of dataList fall on cells beyond the photos and are
                // handled as add-photo taps.
                if (position >= dataList.size()) {
                    addPhotoClick();
                } else {
                    PictureBean pictureBean = dataList.get(position);
                    // contains() uses PictureBean equality; the public list is checked first, so a
                    // bean found in both lists is handled as public.
                    if (publicPictures.contains(pictureBean)) {
                        //公开照片
                        EditMyProfileActivity.this.onItemClicked(position);
                    } else if (privatePictures.contains(pictureBean)) {
                        //隐私照片
                        Intent intent = new Intent(mActivity, ManagePhotoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("show_private_photo_index", true);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Opens the editable gallery at the tapped position. The private-photo flag comes from a
     * boolean resource and the verified flag is true only when the global user's income_verify is
     * exactly "1". After a removal the grid list is rebuilt from the global user's lists.
     */
    protected void onItemClicked(int position) {
        GalleryDialogEditFragment newFragment = GalleryDialogEditFragment.newInstance(position, 0,
                ViewUtils.getBoolean(R.bool.app_support_private_photo), TextUtils.equals(getUser_2().getIncome_verify(), "1"));
        newFragment.show(getSupportFragmentManager(), "GalleryDialogFragment");
        newFragment.setOnItemRemoveListener(new GalleryDialogEditFragment.OnItemRemoveListener() {
            @Override
            public void onItemRemoved(int position) {
                initPhotoData();
                // initPhotoData only refills dataList; the adapter must be notified for the grid
                // to redraw.
                editMyProfilePhotoAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Debounced by ViewUtils.isFastClick so a double tap opens one picker.
     */
    private void addPhotoClick() {
        if (ViewUtils.isFastClick()) return;
        AnalyticsHelper.logEvent("Edit_Profile_Grid_Upload_Touch");
        Bundle bundle = new Bundle();
        // Tells the image picker whether photos already exist: 1 when the grid list has entries, 2
        // when it is empty.
        int callFrom = dataList.size() > 0 ? 1 : 2;
        bundle.putInt("ImageSelectorCallFrom", callFrom);
        openPage("ImageGridActivity", bundle);
    }

    /**
     * Fills the interests tag flow from the stored value and makes it the shared selection so the
     * hobbies picker and later lookups start from it. A non-digit value sets the selection but
     * adds no tags.
     */
    private void initHobbies() {
        interestInContent = userProfileBean.getDetail().getOther().getI_interested_in();
        mMustacheManager.getInterestIn().selected = interestInContent;
        if (isNumeric(interestInContent)) {
            String I_interest = mMustacheManager.getInterestIn().getAllMustacheDataSingleLine(Long.parseLong(interestInContent), ";", "");
            if (!TextUtils.isEmpty(I_interest)) {
                makeFlowLayout(I_interest.split(","));
            }
        }
    }

    /**
     * Rebuilds dataList from the global user's public and private lists. Examples: 8 public and 2
     * private give the first 6 public only; 4 public and 3 private give 4 public plus the first
     * private; 0 public and 1 private give just that private photo.
     */
    private void initPhotoData() {
        LinkedList<PictureBean> pictureBeanLinkedList = App.getUser_2().getComplete_profile_info().getPictures();
        LinkedList<PictureBean> privatePictureBeanLinkedList = App.getUser_2().getComplete_profile_info().getPrivate_pictures();
        publicPictures = pictureBeanLinkedList;
        privatePictures = privatePictureBeanLinkedList;

        // subList returns views, but addAll copies their elements into dataList, so later changes
        // to the source lists reach the grid only when this method runs again.
        List<PictureBean> publicList = publicPictures.subList(0, Math.min(publicPictures.size(), EditMyProfileActivity.SHOW_PHOTO_COUNT));
        List<PictureBean> privateList = privatePictures.subList(0, Math.min(privatePictures.size(), EditMyProfileActivity.SHOW_PRIVATE_PHOTO_COUNT));

        // Cleared in place instead of replaced, because the adapter holds this same list instance.
        dataList.clear();
        dataList.addAll(publicList);

        // Tests the full public count rather than the capped sublist, so with six or more public
        // photos no private photo is added.
        if (pictureBeanLinkedList.size() < EditMyProfileActivity.SHOW_PHOTO_COUNT) {
            dataList.addAll(privateList);
        }
    }

    /**
     * Clears the hobbies flow, then inflates one tag per label, shows it with a "#" prefix and
     * keeps the raw label under R.id.tagValue. removeAllViewsInLayout skips the immediate layout
     * request that removeAllViews would make; the addView calls that follow request layout.
     */
    private void makeFlowLayout(String[] sets) {
        flHobbies.removeAllViewsInLayout();

        for (String set : sets) {
            View item = LayoutInflater.from(mContext).inflate(R.layout.item_edit_proile_hobbies_tag, null, false);
            TextView text = ViewUtils.findViewById(item, R.id.tvOption);
            text.setText("#" + set);
            item.setTag(R.id.tagValue, set);
            flHobbies.addView(item, null);
        }
    }

    /**
     * Same tag building as makeFlowLayout, for the personality flow; each call replaces the
     * previous tags.
     */
    private void makePersonalityFlowLayout(String[] personalityStrings) {
        flPersonality.removeAllViewsInLayout();

        for (String set : personalityStrings) {
            View item = LayoutInflater.from(mContext).inflate(R.layout.item_edit_proile_hobbies_tag, null, false);
            TextView text = ViewUtils.findViewById(item, R.id.tvOption);
            text.setText("#" + set);
            item.setTag(R.id.tagValue, set);
            flPersonality.addView(item, null);
        }
    }

    /**
     * Same tag building as makeFlowLayout, for the music flow; each call replaces the previous
     * tags.
     */
    private void musicFlowLayout(String[] musics) {
        flMusic.removeAllViewsInLayout();

        for (String set : musics) {
            View item = LayoutInflater.from(mContext).inflate(R.layout.item_edit_proile_hobbies_tag, null, false);
            TextView text = ViewUtils.findViewById(item, R.id.tvOption);
            text.setText("#" + set);
            item.setTag(R.id.tagValue, set);
            flMusic.addView(item, null);
        }
    }

    /**
     * Shown only when the experience feature flag is on. Missing detail parts, a missing other
     * part or empty text all fall back to the hint string, so an empty section still shows the
     * prompt.
     */
    private void initCondition() {
        if (ViewUtils.getBoolean(R.bool.app_support_experience)) {
            layout_condition.setVisibility(View.VISIBLE);
            String content = "";
            if (userProfileBean.getDetail() != null
                    && userProfileBean.getDetail().getOther() != null
                    && !TextUtils.isEmpty(userProfileBean.getDetail().getOther().getLearned_from_experience())) {
                content = userProfileBean.getDetail().getOther().getLearned_from_experience();
            }
            tvConditionContent.setText(TextUtils.isEmpty(content) ? ViewUtils.getString(R.string.hint_profile_experience) : content);
        }
    }

    /**
     * Shown only when the first-date feature flag is on. Empty text shows the hint; when the about
     * part is missing the section becomes visible but its text stays as laid out.
     */
    private void initFirstDateIdeas() {
        if (ViewUtils.getBoolean(R.bool.app_support_first_date_idea)) {
            layout_first_date_idea.setVisibility(View.VISIBLE);

            UserProfileAboutBean aboutBean = userProfileBean.getAbout();
            // A null about part skips the text update entirely rather than showing the hint.
            if (aboutBean != null) {
                String idea = aboutBean.getFirstidea();
                if (TextUtils.isEmpty(idea)) {
                    tvFirstDateIdeasContent.setText(ViewUtils.getString(R.string.hint_first_date_ideas));
                } else {
                    tvFirstDateIdeasContent.setText(idea);
                }
            }
        }
    }

    /**
     * Fills the question area from the profile's current question and answer count.
     */
    private void initQuestion() {
        questionResBeanToUnanswered = userProfileBean.getQuestion();
        int isSuspended = App.getUser_2().getUser_suspended();
        // The section is shown when the question feature flag is on or when the user is not
        // suspended (user_suspended other than 1); only a suspended user with the flag off returns
        // here, and the section then keeps its layout visibility.
        if (ViewUtils.getBoolean(R.bool.has_question_feature) || isSuspended != 1) {
            layout_question.setVisibility(View.VISIBLE);
        } else return;
        // Without question text the question and count labels keep their layout text. An
        // unanswered question gets a trailing "?" when it lacks one, so "Best trip" becomes "Best
        // trip?"; an answered one switches to the question_all_unanswered string.
        if (userProfileBean.question != null && !TextUtils.isEmpty(userProfileBean.question.question)) {
            String question = userProfileBean.question.question;
            if (TextUtils.isEmpty(userProfileBean.question.selectedAnswerId)) {
                tvNeedAnswerQuestion.setText(question.endsWith("?") ? question : question + "?");
                isSomeQuestionAnswered = false;
            } else {
                isSomeQuestionAnswered = true;
                tvNeedAnswerQuestion.setText(ViewUtils.getString(R.string.question_all_unanswered));
            }
            // The count is shown as the server sent it; an empty count, or a null mContext, shows
            // "0" instead.
            String answerCount = userProfileBean.getAnswer_question_cnt();
            if (!TextUtils.isEmpty(answerCount) && mContext != null) {
                tvFunQuestionAnsweredCount.setText(ViewUtils.getString(R.string.edit_profile_answers_count, answerCount));
            } else {
                tvFunQuestionAnsweredCount.setText(ViewUtils.getString(R.string.edit_profile_answers_count, "0"));
            }
        }
    }

    /**
     * Fills the four looking-for rows from the profile's about part; each reader dereferences that
     * part, so it has to be present.
     */
    private void initAboutMyMatchItem() {
        UserProfileAboutBean userProfileAboutBean = userProfileBean.getAbout();

        initMatchGender(userProfileAboutBean);
        initLookingForAgeRange(userProfileAboutBean);
        initLookingForRelationship(userProfileAboutBean);
        initDistance(userProfileAboutBean);
    }

    /**
     * Seeds the edit bean with birth date, relationship status and gender from the global user,
     * then fills each about-me row. The rows have to be filled before initChooseItem, which
     * decides from their text which rows still show the add label.
     */
    private void initAboutMeItem() {
        String age_year = getUser_2().getAge_year();
        String age_month = getUser_2().getAge_month();
        String age_day = getUser_2().getAge_day();
        // StringUtils.isNumeric guards each parse; a non-numeric part leaves that edit-bean field
        // at its default.
        if (StringUtils.isNumeric(age_year)) {
            getMyProfileEditBean().setAge_year(Integer.parseInt(age_year));
        }
        if (StringUtils.isNumeric(age_month)) {
            getMyProfileEditBean().setAge_month(Integer.parseInt(age_month));
        }
        if (StringUtils.isNumeric(age_day)) {
            getMyProfileEditBean().setAge_day(Integer.parseInt(age_day));
        }
        // Relationship status is taken from the global user's profile info, the same source
        // initRelationshipStatus and its picker use, not from userProfileBean.
        getMyProfileEditBean().setRelationship_status(getUser_2().getComplete_profile_info().getAbout().getRelationship_status());
        getMyProfileEditBean().setGender(getUser_2().getGender());

        //注意初始化顺序
        initLivingWith();
        // The calls from here down to initHavePets set the content of each row, which the chain
        // built by initChooseItem reads afterwards.
        initPositiveSince();
        initAnnualIncome();
        initNetWorth();
        initRelationshipStatus();
        initHeight();
        initBodyType();
        initEyeColor();
        initHairColor();
        initSign();
        initEducation();
        initEthnicity();
        initLanguages();
        initPoliticalBeliefs();
        initReligion();
        initOccupation();
        initSmoking();
        initDrinking();
        initMusic();
        initHaveChildren();
        initWantChildren();
        initHavePets();
        //注意连续添加
        initChooseItem();
    }

    /**
     * Shows the looking-for row. Empty, "0" and "65312" return early and leave the row as laid
     * out; "65527" is replaced by "79" before the lookup. Any other value becomes the shared
     * selection and getData(1) gives the row text.
     */
    private void initLookingForRelationship(UserProfileAboutBean aboutBean) {
        String relationship = aboutBean.getLooking_for();
        // The early return also leaves the shared looking-for selection untouched, so it keeps
        // whatever an earlier call set.
        if (TextUtils.isEmpty(relationship) || "0".equals(relationship) || "65312".equals(relationship)) {
            return;
        } else if ("65527".equals(relationship)) {
            relationship = "79";
        }
        mMustacheManager.getLookingFor().selected = relationship;
        epLookingForRelationship.showContent(mMustacheManager.getLookingFor().getData(1), profileItemContentColor);
    }

    /**
     * Both stored bounds must be non-empty to be parsed; they are then clamped into the picker's
     * resource range. Example with a picker range of 18 to 99 and stored 16 and 120: min_age
     * becomes 18, max_age 99 and the row shows "18-99". If either bound is empty the fields keep
     * their previous values, 0 at first, and the row shows "0-0".
     */
    private void initLookingForAgeRange(UserProfileAboutBean aboutBean) {
        //限定给到的age范围
        if (!TextUtils.isEmpty(aboutBean.getMatch_age_min()) && !TextUtils.isEmpty(aboutBean.getMatch_age_max())) {
            min_age = Integer.parseInt(aboutBean.getMatch_age_min());
            max_age = Integer.parseInt(aboutBean.getMatch_age_max());

            int agePickMin = ViewUtils.getInteger(R.integer.age_picker_min_age);
            int agePickMax = ViewUtils.getInteger(R.integer.age_picker_max_age);

            if (min_age < agePickMin) {
                min_age = agePickMin;
            }
            if (max_age > agePickMax) {
                max_age = agePickMax;
            }
        }

        // The same min_age and max_age are later reused by showAgePickDialog as the starting
        // handles and as the rollback values in its onError path.
        String ageRange = min_age + "-" + max_age;

        epLookingForAgeRang.showContent(ageRange, profileItemContentColor);
    }

    /**
     * Hidden when distance is not supported. Otherwise the stored distance becomes the shared
     * selection and the row shows its label; an empty or placeholder lookup shows an empty row in
     * content colour rather than the add label.
     */
    private void initDistance(UserProfileAboutBean aboutBean) {
        if (!ViewUtils.getBoolean(R.bool.app_support_distance)) {
            epLookingForDistance.setVisibility(View.GONE);
            return;
        }

        mMustacheManager.getDistance().selected = aboutBean.getDistance();
        String distanceString = mMustacheManager.getDistance().getData();

        epLookingForDistance.setVisibility(View.VISIBLE);

        String distanceDefaultString = ViewUtils.getString(R.string.mustache_data_default_value);
        // Unlike most rows, the default string is read again here instead of using dataDefaultStr;
        // both come from the same resource.
        if ((!TextUtils.isEmpty(distanceString) && !distanceString.equals(distanceDefaultString))) {
            epLookingForDistance.showContent(distanceString, profileItemContentColor);
        } else {
            epLookingForDistance.showContent("", profileItemContentColor);
        }
    }

    /**
     * Shows the looking-for-gender row.
     */
    private void initMatchGender(UserProfileAboutBean aboutBean) {
        // When the seek flag is off the row is disabled and the profile's match gender is
        // overwritten with the global user's, so the row reflects the global value.
        if (!ViewUtils.getBoolean(R.bool.can_click_seek)) {
            epLookingForGender.setEnabled(false);
            aboutBean.setMatch_gender(App.getUser_2().getMatch_gender());
        }
        // The option set depends on both_old_and_new_genders; showGenderPickDialog repeats the
        // same test and must stay in step with it.
        MustacheBase mustacheBase = mMustacheManager.getMatchGender();
        if (ViewUtils.getBoolean(R.bool.both_old_and_new_genders)) {
            mustacheBase = mMustacheManager.getNewMatchGender();
        }
        // An empty value clears the shared selection and shows the No_preference text instead of
        // the add label.
        if (!TextUtils.isEmpty(aboutBean.getMatch_gender())) {
            mustacheBase.selected = aboutBean.getMatch_gender();
            epLookingForGender.showContent(mustacheBase.getData(1), profileItemContentColor);
        } else {
            mustacheBase.selected = "";
            epLookingForGender.showContent(ViewUtils.getString(R.string.No_preference), profileItemContentColor);
        }
    }

    /**
     * Hidden when pets are not supported; otherwise it uses the same three-part test as the other
     * rows: non-empty lookup, not the placeholder, and not blank in the option set.
     */
    private void initHavePets() {
        if (!ViewUtils.getBoolean(R.bool.app_support_have_pets)) {
            epHavePets.setVisibility(View.GONE);
            return;
        }

        mMustacheManager.getHavePets().selected = userProfileBean.getDetail().getLifestyle().getHave_pets();
        String pet = mMustacheManager.getHavePets().getData();
        if ((!TextUtils.isEmpty(pet) && !pet.equals(dataDefaultStr)) && !mMustacheManager.getHavePets().isBlank(userProfileBean.getDetail().getLifestyle().getHave_pets())) {
            epHavePets.showContent(pet, profileItemContentColor);
        } else {
            epHavePets.showContent(editStr, colorPrimary);
        }
    }

    /**
     * Hidden when wanting children is not supported; otherwise uses the same label-or-add test as
     * the other lifestyle rows.
     */
    private void initWantChildren() {
        if (!ViewUtils.getBoolean(R.bool.app_support_want_children)) {
            epWantChildren.setVisibility(View.GONE);
            return;
        }

        mMustacheManager.getWantChildren().selected = userProfileBean.getDetail().getLifestyle().getWant_children();
        String want = mMustacheManager.getWantChildren().getData();
        if ((!TextUtils.isEmpty(want) && !want.equals(dataDefaultStr)) && !mMustacheManager.getWantChildren().isBlank(userProfileBean.getDetail().getLifestyle().getWant_children())) {
            epWantChildren.showContent(want, profileItemContentColor);
        } else {
            epWantChildren.showContent(editStr, colorPrimary);
        }
    }

    /**
     * Has no resource flag, so this method never hides the row; it always takes either the label
     * or the add text.
     */
    private void initHaveChildren() {
        mMustacheManager.getHaveChildren().selected = userProfileBean.getDetail().getLifestyle().getHave_children();
        String have = mMustacheManager.getHaveChildren().getData();
        if ((!TextUtils.isEmpty(have) && !have.equals(dataDefaultStr)) && !mMustacheManager.getHaveChildren().isBlank(userProfileBean.getDetail().getLifestyle().getHave_children())) {
            epHaveChildren.showContent(have, profileItemContentColor);
        } else {
            epHaveChildren.showContent(editStr, colorPrimary);
        }
    }

    /**
     * Music has no row of its own, only the tag flow. Unlike the other rows, the shared selection
     * is set only when the value is non-empty and not blank in the option set; otherwise it keeps
     * its earlier value.
     */
    private void initMusic() {
        String I_interest = userProfileBean.getDetail().getPersonalinfo().getEnjoy_music();
        if (!TextUtils.isEmpty(I_interest) && !mMustacheManager.getMusic().isBlank(I_interest)) {
            mMustacheManager.getMusic().selected = I_interest;
            String myMusic = mMustacheManager.getMusic().getAllMustacheDataSingleLine(Integer.parseInt(I_interest), ";", "");
            if (!TextUtils.isEmpty(myMusic)) {
                musicFlowLayout(myMusic.split(","));
            }
        }
    }

    /**
     * Drinking and smoking both come from the lifestyle part and use the same label-or-add test.
     */
    private void initDrinking() {
        mMustacheManager.getDrinking().selected = userProfileBean.getDetail().getLifestyle().getDrinking();
        String drinker = mMustacheManager.getDrinking().getData();
        if ((!TextUtils.isEmpty(drinker) && !drinker.equals(dataDefaultStr)) && !mMustacheManager.getDrinking().isBlank(userProfileBean.getDetail().getLifestyle().getDrinking())) {
            epDrinking.showContent(drinker, profileItemContentColor);
        } else {
            epDrinking.showContent(editStr, colorPrimary);
        }
    }

    /**
     * Same label-or-add test as initDrinking, for smoking.
     */
    private void initSmoking() {
        mMustacheManager.getSmoking().selected = userProfileBean.getDetail().getLifestyle().getSmoking();
        String smoker = mMustacheManager.getSmoking().getData();
        if ((!TextUtils.isEmpty(smoker) && !smoker.equals(dataDefaultStr)) && !mMustacheManager.getSmoking().isBlank(userProfileBean.getDetail().getLifestyle().getSmoking())) {
            epSmoking.showContent(smoker, profileItemContentColor);
        } else {
            epSmoking.showContent(editStr, colorPrimary);
        }
    }

    /**
     * Hidden when occupation is not supported; otherwise reads the personal-info occupation value
     * and applies the label-or-add test.
     */
    private void initOccupation() {
        if (!ViewUtils.getBoolean(R.bool.app_support_occupation)) {
            epOccupation.setVisibility(View.GONE);
            return;
        }

        mMustacheManager.getOccupation().selected = userProfileBean.getDetail().getPersonalinfo().getOccupation();
        String carBrand = mMustacheManager.getOccupation().getData();
        if ((!TextUtils.isEmpty(carBrand) && !carBrand.equals(dataDefaultStr)) && !mMustacheManager.getOccupation().isBlank(userProfileBean.getDetail().getPersonalinfo().getOccupation())) {
            epOccupation.showContent(carBrand, profileItemContentColor);
        } else {
            epOccupation.showContent(editStr, colorPrimary);
        }
    }

    /**
     * Hidden when religion is not supported; otherwise reads the personal-info religion value and
     * applies the label-or-add test.
     */
    private void initReligion() {
        if (!ViewUtils.getBoolean(R.bool.app_support_religion)) {
            epReligion.setVisibility(View.GONE);
            return;
        }

        mMustacheManager.getReligion().selected = userProfileBean.getDetail().getPersonalinfo().getReligion();
        String religion = mMustacheManager.getReligion().getData();
        if ((!TextUtils.isEmpty(religion) && !religion.equals(dataDefaultStr)) && !mMustacheManager.getReligion().isBlank(userProfileBean.getDetail().getPersonalinfo().getReligion())) {
            epReligion.showContent(religion, profileItemContentColor);
        } else {
            epReligion.showContent(editStr, colorPrimary);
        }
    }

    /**
     * Hidden when political beliefs are not supported; otherwise reads the personal-info political
     * value and applies the label-or-add test.
     */
    private void initPoliticalBeliefs() {
        if (!ViewUtils.getBoolean(R.bool.app_support_political_beliefs)) {
            epPoliticalBeliefs.setVisibility(View.GONE);
            return;
        }

        mMustacheManager.getPolitical().selected = userProfileBean.getDetail().getPersonalinfo().getPolitical();
        String politicalBeliefs = mMustacheManager.getPolitical().getData();
        if ((!TextUtils.isEmpty(politicalBeliefs) && !politicalBeliefs.equals(dataDefaultStr)) && !mMustacheManager.getPolitical().isBlank(userProfileBean.getDetail().getPersonalinfo().getPolitical())) {
            epPoliticalBeliefs.showContent(politicalBeliefs, profileItemContentColor);
        } else {
            epPoliticalBeliefs.showContent(editStr, colorPrimary);
        }
    }

    /**
     * Languages is a multi-select row, so the text is built from the combined selection rather
     * than a single label.
     */
    private void initLanguages() {
        mMustacheManager.getLanguage().selected = userProfileBean.getDetail().getPersonalinfo().getLanguage();

        // With no stored language the method returns before drawing, so the row keeps its layout
        // text and initChooseItem adds it to the chain only if that text equals editStr.
        if (TextUtils.isEmpty(mMustacheManager.getLanguage().selected)) {
            return;
        }

        // The selection is parsed as an int here, unlike personality and interests, which use
        // long. The labels are joined with ";" and the living-with default string is given as the
        // third argument, the same one showLivingWithContent passes.
        String languages = mMustacheManager.getLanguage().getAllMustacheDataSingleLine(Integer.parseInt(mMustacheManager.getLanguage().selected), ";", ViewUtils.getString(R.string.browse_default_living_with_value));
        if ((!TextUtils.isEmpty(languages) && !languages.equals(dataDefaultStr)) && !mMustacheManager.getLanguage().isBlank(userProfileBean.getDetail().getPersonalinfo().getLanguage())) {
            epLanguages.showContent(languages, profileItemContentColor);
        } else {
            epLanguages.showContent(editStr, colorPrimary);
        }
    }

    /**
     * Ethnicity comes from the basics part; same label-or-add test as the other rows.
     */
    private void initEthnicity() {
        mMustacheManager.getEthnicity().selected = userProfileBean.getDetail().getBasics().getEthnicity();
        String ethnicity = mMustacheManager.getEthnicity().getData();
        if ((!TextUtils.isEmpty(ethnicity) && !ethnicity.equals(dataDefaultStr)) && !mMustacheManager.getEthnicity().isBlank(userProfileBean.getDetail().getBasics().getEthnicity())) {
            epEthnicity.showContent(ethnicity, profileItemContentColor);
        } else {
            epEthnicity.showContent(editStr, colorPrimary);
        }
    }

    /**
     * Hidden when education is not supported.
     */
    private void initEducation() {
        if (!ViewUtils.getBoolean(R.bool.app_support_education)) {
            epEducation.setVisibility(View.GONE);
            return;
        }

        mMustacheManager.getEducation().selected = userProfileBean.getDetail().getPersonalinfo().getEducation();
        // Uses getData(2) for the row text, a different form from the getData() and getData(1)
        // calls used elsewhere.
        String education = mMustacheManager.getEducation().getData(2);
        if ((!TextUtils.isEmpty(education) && !education.equals(dataDefaultStr)) && !mMustacheManager.getEducation().isBlank(userProfileBean.getDetail().getPersonalinfo().getEducation())) {
            epEducation.showContent(education, profileItemContentColor);
        } else {
            epEducation.showContent(editStr, colorPrimary);
        }
    }

    private void initPersonality() {
        mMustacheManager.getPersonality().selected = userProfileBean.getDetail().getPersonalinfo().getPersonality();
        String personality = mMustacheManager.getPersonality().getData(1);
        if ((!TextUtils.isEmpty(personality) && !personality.equals(dataDefaultStr)) && !mMustacheManager.getPersonality().isBlank(userProfileBean.getDetail().getPersonalinfo().getPersonality())) {
            epPersonality.showContent(personality, profileItemContentColor);
        } else {
            epPersonality.showContent(editStr, colorPrimary);
        }
    }

    /**
     * Shows the astrological-sign row. When nothing usable is stored the row shows the add label,
     * but the shared selection is then set to "1" while the profile value stays as it was.
     */
    private void initSign() {
        mMustacheManager.getAstrologicalSign().selected = userProfileBean.getDetail().getPersonalinfo().getAstrological_sign();
        String sign = mMustacheManager.getAstrologicalSign().getData();
        if ((!TextUtils.isEmpty(sign) && !sign.equals(dataDefaultStr)) && !mMustacheManager.getAstrologicalSign().isBlank(userProfileBean.getDetail().getPersonalinfo().getAstrological_sign())) {
            epSign.showContent(sign, profileItemContentColor);
        } else {
            epSign.showContent(editStr, colorPrimary);
            //使用默认值
            mMustacheManager.getAstrologicalSign().selected = "1";
        }
    }

    /**
     * Hair colour, eye colour and body type read from the basics part and apply the same
     * label-or-add test.
     */
    private void initHairColor() {
        mMustacheManager.getHairColor().selected = userProfileBean.getDetail().getBasics().getHair_color();
        String hair_color = mMustacheManager.getHairColor().getData();
        if ((!TextUtils.isEmpty(hair_color) && !hair_color.equals(dataDefaultStr)) && !mMustacheManager.getHairColor().isBlank(userProfileBean.getDetail().getBasics().getHair_color())) {
            epHairColor.showContent(hair_color, profileItemContentColor);
        } else {
            epHairColor.showContent(editStr, colorPrimary);
        }
    }

    /**
     * Same test as initHairColor, for eye colour.
     */
    private void initEyeColor() {
        mMustacheManager.getEyeColor().selected = userProfileBean.getDetail().getBasics().getEyes_color();
        String eyes = mMustacheManager.getEyeColor().getData();
        if ((!TextUtils.isEmpty(eyes) && !eyes.equals(dataDefaultStr)) && !mMustacheManager.getEyeColor().isBlank(userProfileBean.getDetail().getBasics().getEyes_color())) {
            epEyeColor.showContent(eyes, profileItemContentColor);
        } else {
            epEyeColor.showContent(editStr, colorPrimary);
        }
    }

    /**
     * Same test as initHairColor, for body type.
     */
    private void initBodyType() {
        mMustacheManager.getBodyType().selected = userProfileBean.getDetail().getBasics().getBody_type();
        String bodyType = mMustacheManager.getBodyType().getData();
        if ((!TextUtils.isEmpty(bodyType) && !bodyType.equals(dataDefaultStr)) && !mMustacheManager.getBodyType().isBlank(userProfileBean.getDetail().getBasics().getBody_type())) {
            epBodyType.showContent(bodyType, profileItemContentColor);
        } else {
            epBodyType.showContent(editStr, colorPrimary);
        }
    }

    /**
     * Shows the height row from the basics part.
     */
    private void initHeight() {
        //-47 按 0 处理
        if ("-47".equals(userProfileBean.getDetail().getBasics().getHeight())) {
            userProfileBean.getDetail().getBasics().setHeight("0");
        }

        // The rewrite above changes the profile bean itself, so the value "0" is what the height
        // click handler later passes as the original value for rollback.
        mMustacheManager.getHeight().selected = userProfileBean.getDetail().getBasics().getHeight();
        String height = mMustacheManager.getHeight().getData();
        if ((!TextUtils.isEmpty(height) && !height.equals(dataDefaultStr)) && !mMustacheManager.getHeight().isBlank(userProfileBean.getDetail().getBasics().getHeight())) {
            epHeight.showContent(height, profileItemContentColor);
        } else {
            epHeight.showContent(editStr, colorPrimary);
        }
    }

    /**
     * Reads status from the global user rather than userProfileBean. A blank status shows the add
     * label; otherwise the lookup text, or the placeholder when the lookup is empty, in content
     * colour.
     */
    private void initRelationshipStatus() {
        String status = getUser_2().getComplete_profile_info().getAbout().getRelationship_status();
        String statusStr = MustacheManager.getInstance().getRelationshipStatus().getData(status, "");
        if (TextUtils.isEmpty(statusStr)) {
            statusStr = ViewUtils.getString(R.string.mustache_data_default_value);
        }
        // The content is set before the visibility check, so a hidden row still carries a label;
        // initChooseItem skips it because it checks visibility first.
        if (MustacheManager.getInstance().getRelationshipStatus().isBlank(status)) {
            epRelationshipStatus.showContent(editStr, colorPrimary);
        } else {
            epRelationshipStatus.showContent(statusStr, profileItemContentColor);
        }

        // Hidden when relationship status is not supported; otherwise explicitly made visible.
        if (!ViewUtils.getBoolean(R.bool.app_support_relationship)) {
            epRelationshipStatus.setVisibility(View.GONE);
            return;
        }

        epRelationshipStatus.setVisibility(View.VISIBLE);
    }

    /**
     * Income has no blank check, only the empty-or-placeholder test. A real value also turns on
     * the gold icon, and the add label turns it off.
     */
    private void initAnnualIncome() {
        if (ViewUtils.getBoolean(R.bool.app_support_income)) {
            String incomeStr = userProfileBean.getDetail().getWorth().getIncome();
            String myIncomeStr = mMustacheManager.getIncome().getData(incomeStr);
            if ((!TextUtils.isEmpty(myIncomeStr) && !myIncomeStr.equals(dataDefaultStr))) {
                epAnnualIncome.showContent(myIncomeStr, profileItemContentColor);
                epAnnualIncome.showGoldIcon(true);
            } else {
                epAnnualIncome.showContent(editStr, colorPrimary);
                epAnnualIncome.showGoldIcon(false);
            }
        } else epAnnualIncome.setVisibility(View.GONE);
    }

    /**
     * Shows the net-worth row when it is allowed for this account.
     */
    private void initNetWorth() {

        // Shown when net worth is supported and either women may use it or the account's gender is
        // not female. Example: support on, female support off and a female account leaves the row
        // hidden.
        boolean isShow = ViewUtils.getBoolean(R.bool.app_support_net_worth) && (ViewUtils.getBoolean(R.bool.female_support_net_worth) || !mMustacheManager.getGender().isFemale(userProfileBean.getAccount().getGender()));
        if (isShow) {
            String net_worth = userProfileBean.getDetail().getWorth().getNet_worth();
            String myNetWorth = mMustacheManager.getNetWorth().getData(net_worth);
            if ((!TextUtils.isEmpty(myNetWorth) && !myNetWorth.equals(dataDefaultStr))) {
                epNetWorth.showContent(myNetWorth, profileItemContentColor);
            } else {
                epNetWorth.showContent(editStr, colorPrimary);
            }

            epNetWorth.showGoldIcon(true);
        } else {
            epNetWorth.setVisibility(View.GONE);
        }
    }

    /**
     * Shows one row from two related values, positive_for and positive_since.
     */
    private void initPositiveSince() {
        if (ViewUtils.getBoolean(R.bool.app_support_positive_for)) {
            mMustacheManager.getBeenPositiveFor().selected = userProfileBean.getAbout().getPositive_for();
            mMustacheManager.getPositiveSince().selected = userProfileBean.getAbout().getPositive_since();
            // A positive_for other than "0" (null included) with an empty or "0" positive_since
            // shows the positive_for label. Otherwise positive_since decides: a positive number is
            // shown as is, "-2" shows the do-not-know label, anything else the add label.
            if (!"0".equals(userProfileBean.getAbout().getPositive_for()) &&
                    ("0".equals(userProfileBean.getAbout().getPositive_since()) || TextUtils.isEmpty(userProfileBean.getAbout().getPositive_since()))) {
                String myPlace = mMustacheManager.getBeenPositiveFor().getData(userProfileBean.getAbout().getPositive_for());
                if ((!TextUtils.isEmpty(myPlace) && !myPlace.equals(dataDefaultStr))) {
                    epPositiveSince.showContent(myPlace, profileItemContentColor);
                } else {
                    epPositiveSince.showContent(editStr, colorPrimary);
                }
            } else {
                // The add label is set first as a fallback and then overwritten by whichever
                // branch below applies.
                epPositiveSince.showContent(editStr, colorPrimary);
                String positiveSinceStr = userProfileBean.getAbout().getPositive_since();
                if (!TextUtils.isEmpty(positiveSinceStr) && Integer.parseInt(positiveSinceStr) > 0) {
                    epPositiveSince.showContent("" + userProfileBean.getAbout().getPositive_since(), profileItemContentColor);
                } else if ("-2".equals(positiveSinceStr)) {
                    epPositiveSince.showContent(ViewUtils.getString(R.string.label_positive_since_do_not_know), profileItemContentColor);
                } else {
                    epPositiveSince.showContent(editStr, colorPrimary);
                }
            }
        } else epPositiveSince.setVisibility(View.GONE);
    }

    /**
     * The living-with row is shown when profile_living_with is on, or when it is off but
     * has_my_role is on; it is hidden only when both flags are off.
     */
    private void initLivingWith() {
        if (!ViewUtils.getBoolean(R.bool.profile_living_with)) {
            if (!ViewUtils.getBoolean(R.bool.has_my_role)) {
                epLivingWith.setVisibility(View.GONE);
                return;
            } else {
                showLivingWithContent();
            }
        } else {
            showLivingWithContent();
        }
    }

    /**
     * Reads the disability value from the about part. The joined labels go through
     * liveWithNoParenthese before the placeholder test; an empty value shows the add label
     * directly.
     */
    private void showLivingWithContent() {
        mMustacheManager.getDisability().selected = userProfileBean.getAbout().getDisability();
        if (!TextUtils.isEmpty(mMustacheManager.getDisability().selected)) {
            String myDisability = mMustacheManager.getDisability().getAllMustacheDataSingleLine(Integer.parseInt(mMustacheManager.getDisability().selected), ";", ViewUtils.getString(R.string.browse_default_living_with_value));
            // The post-processing happens before the comparison, so the placeholder test sees the
            // processed text.
            myDisability = StringUtils.liveWithNoParenthese(myDisability);
            if ((!TextUtils.isEmpty(myDisability) && !myDisability.equals(dataDefaultStr))) {
                epLivingWith.showContent(myDisability, profileItemContentColor);
            } else {
                epLivingWith.showContent(editStr, colorPrimary);
            }
        } else {
            epLivingWith.showContent(editStr, colorPrimary);
        }
    }

    /**
     * Empty values leave the layout's placeholder text in place instead of clearing it.
     */
    private void initHeadlineAboutMeAboutMyMatch() {
        String headLine = userProfileBean.getAbout().getHeadline();
        if (!TextUtils.isEmpty(headLine)) {
            tvHeadlineContent.setText(headLine);
        }
        String aboutMe = userProfileBean.getAbout().getAbout_me();
        if (!TextUtils.isEmpty(aboutMe)) {
            tvAboutMeContent.setText(aboutMe);
        }
        String aboutMyMatch = userProfileBean.getAbout().getAbout_my_match();
        if (!TextUtils.isEmpty(aboutMyMatch)) {
            tvAboutMyMatchContent.setText(aboutMyMatch);
        }
    }

    /**
     * A view reacts only when its id name is listed here and a branch below tests its R.id; adding
     * a section takes both.
     */
    @OnClickEvent(ids = {"tvAddPhoto", "tvGenderAndAddress", "tvUserNameAndAge",
            "ivEditAboutMeTips", "tvAboutMeTitle", "tvAboutMeContent", "layout_about_me",
            "layout_headline", "ivEditHeadLineTips", "tvHeadlineTitle", "tvHeadlineContent",
            "layout_about_my_match", "ivEditMyMatchTips", "tvAboutMyMatchTitle", "tvAboutMyMatchContent",
            "epLivingWith", "epPositiveSince",
            "epAnnualIncome", "epNetWorth",
            "epRelationshipStatus", "epHeight", "epBodyType", "epEyeColor", "epHairColor", "epSign", "epPersonality",
            "epEducation", "epEthnicity", "epLanguages", "epPoliticalBeliefs", "epReligion", "epOccupation",
            "epSmoking", "epDrinking",
            "epHaveChildren", "epWantChildren", "epHavePets",
            "epLookingForGender", "epLookingForAgeRang", "epLookingForRelationship", "epLookingForDistance",
            "tvAddHobbies", "tvAddPersonality",
            "tvAnswer", "tvFunQuestionAnsweredCount", "tvNeedAnswerQuestion",
            "tvFirstDateIdeasContent", "tvFirstDateIdeasTitle", "ivEditIdeaTips", "tvConditionContent",
            "layout_first_date_idea", "tvConditionTitle", "layout_condition", "ivEditConditionTips",
            "tvCommentsOnMyProfile", "clFaceBookConnect", "tvAddMusic"
    })
    public void onClickEvent(View v) {

        // Debounce: a click within the fast-click window is dropped before any branch runs. This
        // can also drop the automatic click that showNextItem posts 300 ms after a save, if it
        // falls inside that window.
        if (ViewUtils.isFastClick()) return;
        int id = v.getId();
        if (id == R.id.tvAddPhoto) {
            AnalyticsHelper.logEvent("Edit_Profile_Public_Private_Touch");
            Intent intent = new Intent(mActivity, ManagePhotoActivity.class);
            startActivity(intent);
        } else if (id == R.id.clUserName
                || id == R.id.tvUserNameAndAge
                || id == R.id.tvGenderAndAddress) {
            startActivity(new Intent(mActivity, MyProfileEditActivity.class));
        } else if (id == R.id.ivEditHeadLineTips
                || id == R.id.tvHeadlineTitle
                || id == R.id.tvHeadlineContent
                || id == R.id.layout_headline) {
            doEditHeadLine();
        } else if (id == R.id.ivEditAboutMeTips
                || id == R.id.tvAboutMeTitle
                || id == R.id.tvAboutMeContent
                || id == R.id.layout_about_me) {
            doEditAboutMe();
            //about my match
        } else if (id == R.id.ivEditMyMatchTips
                || id == R.id.tvAboutMyMatchTitle
                || id == R.id.tvAboutMyMatchContent
                || id == R.id.layout_about_my_match) {
            doEditMyMatch();
        } else if (id == R.id.epLivingWith) {
            // isTotal is true for living-with, so setProfileDetails submits the combined option
            // index instead of the picked value.
            String livingWithValue = userProfileBean.getAbout().getDisability();
            setProfileDetails(epLivingWith, R.string.label_living_with,
                    true, mMustacheManager.getDisability(), livingWithValue, true,
                    ViewUtils.getString(R.string.label_ask_me), new UpdateProfileSuccessCallBack() {
                        @Override
                        public void updateProfileSuccess() {
                        }
                    });
        } else if (id == R.id.epPositiveSince) {
            // The network value is both the starting selection and the rollback value passed to
            // setProfileDetails.
            String positiveSinceValue = userProfileBean.getAbout().getPositive_since();//网络
            int age = 0;
            if (!TextUtils.isEmpty(App.getUser_2().getAge_year()) && isNumeric(App.getUser_2().getAge_year()))
                age = Integer.parseInt(App.getUser_2().getAge_year());
            // The positive-since options depend on the birth year, which is passed as 0 when the
            // stored year is empty or not numeric.
            MustachePositiveSince mustachePositiveSince = mMustacheManager.getPositiveSince(age);

            mustachePositiveSince.selected = positiveSinceValue;
            setProfileDetails(epPositiveSince, R.string.label_positive_since,
                    false, mustachePositiveSince, positiveSinceValue, false, "", new UpdateProfileSuccessCallBack() {
                        @Override
                        public void updateProfileSuccess() {
                            // On success the row title is set again to the positive-since label.
                            epPositiveSince.setTitle(ViewUtils.getString(R.string.label_positive_since));
                        }
                    });
        } else if (id == R.id.epAnnualIncome) {
            AnalyticsHelper.logEvent("Edit_Profile_Income");
            String annualIncomeValue = userProfileBean.getDetail().getWorth().getIncome();
            // Which income option set is opened follows both_old_and_new_income;
            // getHttpRequestParam maps either kind to the same request field.
            setProfileDetails(epAnnualIncome, R.string.label_income,
                    false, ViewUtils.getBoolean(R.bool.both_old_and_new_income) ? mMustacheManager.getIncomeNew() : mMustacheManager.getIncome(), annualIncomeValue, false, "", new UpdateProfileSuccessCallBack() {
                        @Override
                        public void updateProfileSuccess() {
                        }
                    });
        } else if (id == R.id.epNetWorth) {
            AnalyticsHelper.logEvent("Edit_Profile_NET_WORTH");
            String netWorthValue = userProfileBean.getDetail().getWorth().getNet_worth();
            // Net worth passes a null callback; setProfileDetails checks for null before calling
            // it.
            setProfileDetails(epNetWorth, R.string.label_net_worth,
                    false, mMustacheManager.getNetWorth(), netWorthValue, false, "", null);
        } else if (id == R.id.epRelationshipStatus) {
            // Relationship status bypasses setProfileDetails: the picked value goes into the edit
            // bean and the global user, and a value of 0 resets the row instead of saving.
            stringStringMap.clear();
            stringStringMap.put("Edit_Profile_Option_View", ViewUtils.getString(R.string.Relationship_status));
            AnalyticsHelper.logEvent("Edit_Profile_Option_View", stringStringMap);
            MustacheManager.getInstance().getRelationshipStatus().setSelected(getMyProfileEditBean().getRelationship_status()).showDataPickDialog(getSupportFragmentManager(), ViewUtils.getString(R.string.Relationship_status), false, new OnMustacheDataPickedListener() {
                @Override
                public void back() {
                }

                @Override
                public void onMustacheDataPicked(Set<Map.Entry<String, String>> selectedDataSet, String source, String data, int value) {
                    // The numeric option value, not the source string, is stored in the edit bean
                    // and in the global user, before any request.
                    getMyProfileEditBean().setRelationship_status("" + value);
                    getUser_2().getComplete_profile_info().getAbout().setRelationship_status("" + value);
                    MustacheManager.getInstance().getRelationshipStatus().selected = source;
                    if (MustacheManager.getInstance().getRelationshipStatus().isBlank(source)) {
                        epRelationshipStatus.showContent(editStr, colorPrimary);
                    } else {
                        epRelationshipStatus.showContent(data, profileItemContentColor);
                    }
                    // A value of 0 puts the placeholder text back in content colour and empties
                    // the edit bean; no request is sent and the chain does not advance. The global
                    // user keeps "0" from the write above.
                    if (value == 0) {
                        MustacheManager.getInstance().getRelationshipStatus().selected = "";
                        epRelationshipStatus.showContent(ViewUtils.getString(R.string.mustache_data_default_value), profileItemContentColor);
                        getMyProfileEditBean().setRelationship_status("");
                    } else {
                        updateRelationShipStatus("" + value);
                        showNextItem();
                    }
                }
            });
        } else if (id == R.id.epHeight) {
            String height = userProfileBean.getDetail().getBasics().getHeight();
            setProfileDetails(epHeight, R.string.label_height,
                    false, mMustacheManager.getHeight(), height, false, "", new UpdateProfileSuccessCallBack() {
                        @Override
                        public void updateProfileSuccess() {
                        }
                    });
        } else if (id == R.id.epBodyType) {
            String body_type = userProfileBean.getDetail().getBasics().getBody_type();
            setProfileDetails(epBodyType, R.string.label_body_type,
                    false, mMustacheManager.getBodyType(), body_type, false, "", new UpdateProfileSuccessCallBack() {
                        @Override
                        public void updateProfileSuccess() {
                        }
                    });
        } else if (id == R.id.epEyeColor) {
            String eyes_color = userProfileBean.getDetail().getBasics().getEyes_color();
            setProfileDetails(epEyeColor, R.string.label_eyes_color,
                    false, mMustacheManager.getEyeColor(), eyes_color, false, "", new UpdateProfileSuccessCallBack() {
                        @Override
                        public void updateProfileSuccess() {
                        }
                    });
        } else if (id == R.id.epHairColor) {
            String hair_color = userProfileBean.getDetail().getBasics().getHair_color();
            setProfileDetails(epHairColor, R.string.label_hair_color,
                    false, mMustacheManager.getHairColor(), hair_color, false, "", new UpdateProfileSuccessCallBack() {
                        @Override
                        public void updateProfileSuccess() {
                        }
                    });
        } else if (id == R.id.epSign) {
            String astrological_sign = userProfileBean.getDetail().getPersonalinfo().getAstrological_sign();
            setProfileDetails(epSign, R.string.label_astrological_sign,
                    false, mMustacheManager.getAstrologicalSign(), astrological_sign, false, "", new UpdateProfileSuccessCallBack() {
                        @Override
                        public void updateProfileSuccess() {
                        }
                    });
        } else if (id == R.id.epPersonality) {
            // Multi-select with up to 5 choices; isTotal makes it submit the combined index.
            mMustacheManager.getPersonality().selected = userProfileBean.getDetail().getPersonalinfo().getPersonality();
            String personality = userProfileBean.getDetail().getPersonalinfo().getPersonality();
            setProfileDetails(epPersonality, R.string.label_personality,
                    true, mMustacheManager.getPersonality(), personality, true,
                    ViewUtils.getString(R.string.label_ask_me), 5,
                    new UpdateProfileSuccessCallBack() {
                        @Override
                        public void updateProfileSuccess() {
                        }
                    });
        } else if (id == R.id.epEducation) {
            String education = userProfileBean.getDetail().getPersonalinfo().getEducation();
            setProfileDetails(epEducation, R.string.label_education,
                    false, mMustacheManager.getEducation(), education, false, "", new UpdateProfileSuccessCallBack() {
                        @Override
                        public void updateProfileSuccess() {
                        }
                    });
        } else if (id == R.id.epEthnicity) {
            String ethnicity = userProfileBean.getDetail().getBasics().getEthnicity();
            setProfileDetails(epEthnicity, R.string.label_ethnicity,
                    false, mMustacheManager.getEthnicity(), ethnicity, false, "", new UpdateProfileSuccessCallBack() {
                        @Override
                        public void updateProfileSuccess() {
                        }
                    });
        } else if (id == R.id.epLanguages) {
            // Languages, like personality, allow up to 5 choices and submit the combined index.
            mMustacheManager.getLanguage().selected = userProfileBean.getDetail().getPersonalinfo().getLanguage();
            String language = userProfileBean.getDetail().getPersonalinfo().getLanguage();
            setProfileDetails(epLanguages, R.string.label_languages,
                    true, mMustacheManager.getLanguage(), language, true,
                    ViewUtils.getString(R.string.label_ask_me), 5,
                    new UpdateProfileSuccessCallBack() {
                        @Override
                        public void updateProfileSuccess() {
                        }
                    });
        } else if (id == R.id.epPoliticalBeliefs) {
            String political = userProfileBean.getDetail().getPersonalinfo().getPolitical();
            setProfileDetails(epPoliticalBeliefs, R.string.label_political_beliefs,
                    false, mMustacheManager.getPolitical(), political, false, "", new UpdateProfileSuccessCallBack() {
                        @Override
                        public void updateProfileSuccess() {
                        }
                    });
        } else if (id == R.id.epReligion) {
            String religion = userProfileBean.getDetail().getPersonalinfo().getReligion();
            setProfileDetails(epReligion, R.string.label_religion,
                    false, mMustacheManager.getReligion(), religion, false, "", new UpdateProfileSuccessCallBack() {
                        @Override
                        public void updateProfileSuccess() {
                        }
                    });
        } else if (id == R.id.epOccupation) {
            String occupation = userProfileBean.getDetail().getPersonalinfo().getOccupation();
            setProfileDetails(epOccupation, R.string.label_occupation,
                    false, mMustacheManager.getOccupation(), occupation, false, "", new UpdateProfileSuccessCallBack() {
                        @Override
                        public void updateProfileSuccess() {
                        }
                    });
        } else if (id == R.id.epSmoking) {
            String smoking = userProfileBean.getDetail().getLifestyle().getSmoking();
            setProfileDetails(epSmoking, R.string.label_smoking,
                    false, mMustacheManager.getSmoking(), smoking, false, "", new UpdateProfileSuccessCallBack() {
                        @Override
                        public void updateProfileSuccess() {
                        }
                    });
        } else if (id == R.id.epDrinking) {
            String drinking = userProfileBean.getDetail().getLifestyle().getDrinking();
            setProfileDetails(epDrinking, R.string.label_drinking,
                    false, mMustacheManager.getDrinking(), drinking, false, "", new UpdateProfileSuccessCallBack() {
                        @Override
                        public void updateProfileSuccess() {
                        }
                    });
        } else if (id == R.id.epHaveChildren) {
            String have_children = userProfileBean.getDetail().getLifestyle().getHave_children();
            setProfileDetails(epHaveChildren, R.string.label_have_children,
                    false, mMustacheManager.getHaveChildren(), have_children, false, "", new UpdateProfileSuccessCallBack() {
                        @Override
                        public void updateProfileSuccess() {
                        }
                    });
        } else if (id == R.id.epWantChildren) {
            String want_children = userProfileBean.getDetail().getLifestyle().getWant_children();
            setProfileDetails(epWantChildren, R.string.label_want_children,
                    false, mMustacheManager.getWantChildren(), want_children, false, "", new UpdateProfileSuccessCallBack() {
                        @Override
                        public void updateProfileSuccess() {
                        }
                    });
        } else if (id == R.id.epHavePets) {
            String have_pets = userProfileBean.getDetail().getLifestyle().getHave_pets();
            setProfileDetails(epHavePets, R.string.label_have_pets,
                    false, mMustacheManager.getHavePets(), have_pets, false, "", new UpdateProfileSuccessCallBack() {
                        @Override
                        public void updateProfileSuccess() {
                        }
                    });
        } else if (id == R.id.epLookingForGender) {
            showGenderPickDialog(userProfileBean.getAbout());
        } else if (id == R.id.epLookingForAgeRang) {
            showAgePickDialog();
        } else if (id == R.id.epLookingForRelationship) {
            showLookingForRelationship();
        } else if (id == R.id.epLookingForDistance) {
            showDistanceDialog(userProfileBean.getAbout());
        } else if (id == R.id.tvAddHobbies) {
            // Opens the hobbies screen with the current value and waits for REQUEST_HOBBIES_CODE
            // in onActivityResult.
            stringStringMap.clear();
            stringStringMap.put("Edit_Profile_My_Hobbies_Edit", ViewUtils.getString(R.string.my_hobbies_interests));
            AnalyticsHelper.logEvent("Edit_Profile_My_Hobbies_Edit", stringStringMap);
            Intent hobbiesInterestsIntent = new Intent(mContext, MyHobbiesInterestsActivity.class);

            Bundle bundle = new Bundle();
            bundle.putString(MyHobbiesInterestsActivity.valueString, interestInContent);

            // The current value is sent twice: as a direct extra under bundleString and inside the
            // bundle under valueString.
            hobbiesInterestsIntent.putExtra(MyHobbiesInterestsActivity.bundleString, interestInContent);
            hobbiesInterestsIntent.putExtras(bundle);
            startActivityForResult(hobbiesInterestsIntent, REQUEST_HOBBIES_CODE);
        } else if (id == R.id.tvAddPersonality) {
            stringStringMap.clear();
            stringStringMap.put("Edit_Profile_My_Edit_Profile_My_personality", ViewUtils.getString(R.string.my_hobbies_personality));
            AnalyticsHelper.logEvent("Edit_Profile_My_Edit_Profile_My_personality", stringStringMap);
            Intent myPersonalityIntent = new Intent(mContext, MyPersonalityActivity.class);

            Bundle personalityBundle = new Bundle();
            personalityBundle.putString(MyPersonalityActivity.valueString, personalityContent);

            myPersonalityIntent.putExtra(MyPersonalityActivity.bundleString, personalityContent);
            myPersonalityIntent.putExtras(personalityBundle);
            startActivityForResult(myPersonalityIntent, REQUEST_PERSONALITY_CODE);
        } else if (id == R.id.tvAddMusic) {
            // Music sends only the valueString bundle key; the result comes back under
            // REQUEST_MUSIC_CODE.
            String personalityBean = userProfileBean.getDetail().getPersonalinfo().getEnjoy_music();
            Intent myMusicIntent = new Intent(mContext, MyMusicsActivity.class);
            Bundle personalityBundle = new Bundle();
            personalityBundle.putString(MyMusicsActivity.valueString, personalityBean);
            myMusicIntent.putExtras(personalityBundle);
            startActivityForResult(myMusicIntent, REQUEST_MUSIC_CODE);
        } else if (id == R.id.tvAnswer || id == R.id.tvFunQuestionAnsweredCount
                || id == R.id.tvNeedAnswerQuestion) {
            // The question bean captured in initQuestion is serialized with Gson; a null bean
            // becomes the JSON text "null".
            AnalyticsHelper.logEvent("Edit_Profile_Question_Answered");
            Bundle requireBundle = new Bundle();
            requireBundle.putString("isSkippedBean", new Gson().toJson(questionResBeanToUnanswered));
            requireBundle.putBoolean("is_some_question_answered", isSomeQuestionAnswered);
            ActivityUtils.getInstance().openPage(mContext, "Question", requireBundle);
        } else if (id == R.id.tvFirstDateIdeasContent
                || id == R.id.tvFirstDateIdeasTitle
                || id == R.id.ivEditIdeaTips
                || id == R.id.layout_first_date_idea) {
            doEditDateIdeas();
        } else if (id == R.id.tvConditionTitle
                || id == R.id.tvConditionContent
                || id == R.id.ivEditConditionTips
                || id == R.id.layout_condition) {
            doEditExperience();
        } else if (id == R.id.tvCommentsOnMyProfile) {
            // Opens the comment list for the user's own profile id with request code 0.
            Bundle bundle = new Bundle();
            bundle.putBoolean("EXTRA_FROM_ME", true);
            bundle.putString("user_profile_id", userProfileBean.getAccount().getUsr_id());
            bundle.putBoolean("block_status", false);
            ActivityUtils.getInstance().openPage(mContext, "ActivityCommentList", bundle, 0);
        } else if (id == R.id.clFaceBookConnect) {
            startActivity(new Intent(mContext, FacebookConnectActivity.class));
        }
        // A tapped EditProfileItemLayout, whether tapped by the user or by showNextItem, leaves
        // the queue of unanswered rows, so the chain moves on to the next one.
        if (v instanceof EditProfileItemLayout) {
            chooseList.remove(v);
        }
    }

    /**
     * Copies text answered on the question screen into the matching section and the profile bean.
     * event.action must be non-null, since equals is called on it. Every UpdateMyProfileEvent,
     * including the looking_for ones this class posts itself, reaches this handler and
     * updateMyProfile.
     */
    @Subscribe
    public void updateMyProfileFromQuestion(UpdateMyProfileEvent event) {
        if (event.action.equals(QuestionManager.Question.About.toString())) {
            tvAboutMeContent.setText(event.content);
            userProfileBean.getAbout().setAbout_me(event.content);
        }
        if (event.action.equals(QuestionManager.Question.MatchAbout.toString())) {
            tvAboutMyMatchContent.setText(event.content);
            userProfileBean.getAbout().setAbout_my_match(event.content);
        }
        if (event.action.equals(QuestionManager.Question.Title.toString())) {
            tvHeadlineContent.setText(event.content);
            userProfileBean.getAbout().setHeadline(event.content);
        }
    }

    /**
     * A question in the event replaces the profile's question and resets the flag; a null question
     * switches the label to the question_all_unanswered string and sets the flag.
     */
    @Subscribe
    public void onNewQuestionGot(OnQuestionGotEvent event) {
        if (null != event) {
            if (null != event.mQuestionResBean) {
                isSomeQuestionAnswered = false;
                QuestionResBean questionResBean = event.mQuestionResBean;
                //重新set一下新回答的问题
                userProfileBean.setQuestion(questionResBean);
                tvNeedAnswerQuestion.setText(questionResBean.question.endsWith("?") ? questionResBean.question : questionResBean.question + "?");
            } else {
                isSomeQuestionAnswered = true;
                tvNeedAnswerQuestion.setText(ViewUtils.getString(R.string.question_all_unanswered));
            }
        }
    }

    /**
     * Changes the answered count by one per event: down when an answer is withdrawn, up when one
     * is given. Example: stored "3" and a withdrawal store "2" and show 2.
     */
    @Subscribe
    public void onAnswerQuestion(OnQuestionAnswerChangeEvent event) {
        if (null != event) {
            try {
                // A missing or non-numeric stored count throws here and the event is dropped by
                // the catch below.
                int answerQuestionCnt = Integer.parseInt(userProfileBean.getAnswer_question_cnt());
                if (!event.isAnswered) {
                    //取消回答
                    answerQuestionCnt--;
                } else {
                    //回答
                    answerQuestionCnt++;
                }
                userProfileBean.setAnswer_question_cnt(answerQuestionCnt + "");

                // At 0 or below the label shows "0", though the bean keeps the raw result; stored
                // "0" with a withdrawal stores "-1".
                if (answerQuestionCnt <= 0) {
                    isSomeQuestionAnswered = true;
                    tvFunQuestionAnsweredCount.setText(ViewUtils.getString(R.string.edit_profile_answers_count, "0"));
                } else {
                    isSomeQuestionAnswered = false;
                    tvFunQuestionAnsweredCount.setText(ViewUtils.getString(R.string.edit_profile_answers_count, answerQuestionCnt));
                    // The event's question bean is read only in this branch; a null bean there
                    // ends in the catch below after the count has already been saved.
                    tvNeedAnswerQuestion.setText(event.getmQuestionResBean().question.endsWith("?") ? event.getmQuestionResBean().question : event.getmQuestionResBean().question + "?");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives the events posted by doEditDateIdeas and doEditExperience after a successful save;
     * that is how those two editors update the screen and the bean.
     */
    @Subscribe
    public void EditMyProfile(ProfileBasicEvent profileBasicEvent) {
        if (profileBasicEvent.getBasicenum() == ProfileBasicEvent.ProfileBasicEnum.FirstIdeas) {
            tvFirstDateIdeasContent.setText(profileBasicEvent.getMessage());
            userProfileBean.getAbout().setFirstidea(profileBasicEvent.getMessage());
        } else if (profileBasicEvent.getBasicenum() == ProfileBasicEvent.ProfileBasicEnum.Experience) {
            tvConditionContent.setText(profileBasicEvent.getMessage());
            userProfileBean.getDetail().getOther().setLearned_from_experience(profileBasicEvent.getMessage());
        }
    }

    /**
     * Shares its event type with updateMyProfileFromQuestion, so each UpdateMyProfileEvent reaches
     * both; this one handles only the PerfectDate action.
     */
    @Subscribe
    public void updateMyProfile(UpdateMyProfileEvent updateMyProfileEvent) {
        if (updateMyProfileEvent.action.equals(QuestionManager.Question.PerfectDate.toString())) {
            tvFirstDateIdeasContent.setText(updateMyProfileEvent.content);
            userProfileBean.getAbout().setFirstidea(updateMyProfileEvent.content);
        }
    }

    /**
     * Delivered on the main thread because the handler refreshes the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoUpdateEvent(PhotoUpdateEvent event) {
        this.updatePhoto();
    }

    /**
     * Rebuilds dataList, updates the primary marker for the new public count and redraws the grid.
     */
    private void updatePhoto() {
        initPhotoData();
        editMyProfilePhotoAdapter.setShowPrimary(publicPictures.size() > 0);
        editMyProfilePhotoAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoUploadedSuccessful(PhotoUploadSuccessEvent event) {
        updatePhoto();
    }

    /**
     * Without a thread mode EventBus calls this on the posting thread, unlike the two photo
     * handlers above, so the adapter refresh runs on whichever thread posted the avatar event.
     */
    @Subscribe
    public void onUpdateAvatarEvent(final AvatarUpdatedEvent event) {
        updatePhoto();
    }

    /**
     * Redraws the comments badge from the cached notice bean whenever a notice event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showOrHideRedPoint(NoticeEvent noticeEvent) {
        refreshCommentsRedPoint();
    }

    /**
     * Redraws the Facebook section from userProfileBean's status.
     */
    @Subscribe
    public void facebookConnect(FacebookConnectedEvent event) {
        if (event != null) showFacebookState();
    }

    /**
     * Draws a count badge on tar. The badge is kept as the target view's tag and reused; counts 1
     * to 9 get a 16 dp square; going from a one-digit count to 10 or more replaces the badge with
     * a fresh one; a count of zero or less hides it. Example: current text "5" and num 12 hide the
     * old badge, create a new one, show it and set "12".
     */
    protected void showRedPointNum(View tar, int num) {
        if (tar == null) {
            return;
        }
        boolean isDot = num > 0;
        // The target's tag must be either null or a BadgeView, since it is cast without a check.
        BadgeView redPoint = (BadgeView) tar.getTag();
        if (redPoint == null) {
            redPoint = createNumBadgeView2(this, tar);
        }
        if (isDot) {
            int currentNum = 0;
            if (!TextUtils.isEmpty(redPoint.getText())) {
                // A "+" in the current text marks the capped display and counts as 99; any other
                // text must be a plain integer.
                currentNum = redPoint.getText().toString().contains("+") ? 99 : Integer.parseInt(redPoint.getText().toString());
            }

            // Only single-digit counts get the fixed square size; larger counts keep the height
            // from createNumBadgeView2.
            if (num < 10 && num > 0) {
                int dotSize = 16;
                dotSize = ScreenUtils.dip2px(this, dotSize);
                redPoint.setWidth(dotSize);
                redPoint.setHeight(dotSize);
            }
            // Crossing from below 10 to 10 or more swaps in a new badge, built on the old badge's
            // target.
            if (currentNum < 10 && num >= 10) {
                redPoint.hide();
                redPoint = createNumBadgeView2(this, redPoint.getTarget());
            }

            redPoint.show();
        } else {
            redPoint.hide();
        }
        // The text is set even when the badge is hidden; counts above 99 use the
        // message_number_max string.
        if (num > 99) {
            redPoint.setText(R.string.message_number_max);
        } else {
            redPoint.setText(num + "");
        }
    }

    /**
     * Creates a badge on target and stores it as the target's tag so showRedPointNum finds it next
     * time. Height is 14 dp with a horizontal margin of half that, text is 8 dp and centered, and
     * it starts empty.
     */
    private BadgeView createNumBadgeView2(Context context, View target) {
        BadgeView redPoint = new BadgeView(context, target);
        target.setTag(redPoint);
        redPoint.setBadgePosition(5);
        int dotSize = 14;
        dotSize = ScreenUtils.dip2px(context, dotSize);
        redPoint.setHeight(dotSize);
        redPoint.setBadgeMargin(dotSize / 2, 0);
        redPoint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        redPoint.setGravity(Gravity.CENTER);
        redPoint.setText("");
        return redPoint;
    }

    /**
     * Opens the Instagram gallery dialog at the tapped index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UserMessageIconEvent(InsGalleryClickEvent event) {
        // The currentActivity check keeps the dialog from opening while another activity is on
        // top.
        if (event != null && App.getInstance().currentActivity() == this) {
            InsPhotoInfoBean insPhotoInfoBean = CacheUtils.getInstance().getInsPhotosData();
            if (insPhotoInfoBean != null) {
                importPhotoBeanList = getInsPhotoData(insPhotoInfoBean.getData());
            }
            //缓存没有时使用网络数据
            if (CollectionUtils.isEmpty(importPhotoBeanList)) {
                // Used when the cache is missing or yields no images. When the cache is missing,
                // the field keeps its value from the previous event and is replaced only if that
                // value is empty.
                importPhotoBeanList = userProfileBean.getInsPhotoUrls();
            }
            InsGalleryDialog insGalleryDialog = new InsGalleryDialog(mContext, importPhotoBeanList, event.getIndex());
            if (!isFinished() && !isFinishing()) {
                insGalleryDialog.show();
                AnalyticsHelper.logEvent("User profile_Ins_Photo_View");
            }
        }
    }

    /**
     * Turns cached Instagram posts into import beans, keeping images only: IMAGE posts directly
     * and IMAGE children of CAROUSEL_ALBUM posts; other media types are dropped. A null or empty
     * input returns null.
     */
    public List<ImportPhotoBean> getInsPhotoData(List<InsPhotoInfoBean.InsPhotoBean> insPhotoBeans) {
        if (CollectionUtils.isEmpty(insPhotoBeans)) {
            return null;
        }
        // The result is capped at 24 with subList. Example: 20 image posts and one album with 10
        // images give 30 entries, of which the first 24 are returned as a view of this list.
        List<ImportPhotoBean> importPhotoBeans = new ArrayList<>();
        for (InsPhotoInfoBean.InsPhotoBean insPhotoBean : insPhotoBeans) {
            if ("IMAGE".equals(insPhotoBean.getMedia_type())) {
                ImportPhotoBean importPhotoBean = new ImportPhotoBean();
                importPhotoBean.setIns_picture_id(insPhotoBean.getId());
                importPhotoBean.setUrl(insPhotoBean.getMedia_url());
                importPhotoBean.setPermalink(insPhotoBean.getPermalink());
                importPhotoBeans.add(importPhotoBean);
            } else if ("CAROUSEL_ALBUM".equals(insPhotoBean.getMedia_type())) {
                //相册只取其中的图片
                InsPhotoInfoBean children = insPhotoBean.getChildren();
                if (children != null) {
                    for (InsPhotoInfoBean.InsPhotoBean child : children.getData()) {
                        if ("IMAGE".equals(child.getMedia_type())) {
                            ImportPhotoBean importPhotoBean = new ImportPhotoBean();
                            importPhotoBean.setIns_picture_id(child.getId());
                            importPhotoBean.setUrl(child.getMedia_url());
                            importPhotoBean.setPermalink(child.getPermalink());
                            importPhotoBeans.add(importPhotoBean);
                        }
                    }
                }
            }
        }
        //最多取 24 张
        return importPhotoBeans.size() > 24 ? importPhotoBeans.subList(0, 24) : importPhotoBeans;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent Intent) {
        super.onActivityResult(requestCode, resultCode, Intent);

        // Result must carry the hobbies screen's RESULT_CODE and data. The returned value replaces
        // the stored one in interestInContent, the bean and the shared selection before the tags
        // are rebuilt; a non-numeric value is stored but leaves the old tags on screen.
        if (requestCode == REQUEST_HOBBIES_CODE) {
            if (resultCode == MyHobbiesInterestsActivity.RESULT_CODE && null != Intent) {
                String interests = Intent.getStringExtra(MyHobbiesInterestsActivity.valueString);

                interestInContent = interests;
                userProfileBean.getDetail().getOther().setI_interested_in(interests);
                mMustacheManager.getInterestIn().selected = interests;
                if (isNumeric(interests)) {
                    String I_interest = mMustacheManager.getInterestIn().getAllMustacheDataSingleLine(Long.parseLong(interests), ";", "");
                    if (!TextUtils.isEmpty(I_interest)) {
                        makeFlowLayout(I_interest.split(","));
                    }
                }
            }
        } else if (requestCode == REQUEST_PERSONALITY_CODE) {
            if (resultCode == MyPersonalityActivity.RESULT_CODE && null != Intent) {
                // The personality and music results are both read under
                // MyHobbiesInterestsActivity.valueString.
                String personality = Intent.getStringExtra(MyHobbiesInterestsActivity.valueString);

                personalityContent = personality;
                userProfileBean.getDetail().getPersonalinfo().setPersonality(personality);
                mMustacheManager.getPersonality().selected = personality;
                if (isNumeric(personality)) {
                    String myPersonality = mMustacheManager.getPersonality().getAllMustacheDataSingleLine(Long.parseLong(personality), ";", "");
                    if (!TextUtils.isEmpty(myPersonality)) {
                        makePersonalityFlowLayout(myPersonality.split(","));
                    }
                }
            }
        } else if (requestCode == REQUEST_MUSIC_CODE) {
            if (resultCode == MyMusicsActivity.RESULT_CODE && Intent != null) {
                // Music is parsed as an int, and a non-numeric result is stored without redrawing
                // the music tags.
                String I_interest = Intent.getStringExtra(MyHobbiesInterestsActivity.valueString);
                userProfileBean.getDetail().getPersonalinfo().setEnjoy_music(I_interest);
                mMustacheManager.getMusic().selected = I_interest;
                if (isNumeric(I_interest)) {
                    String myMusic = mMustacheManager.getMusic().getAllMustacheDataSingleLine(Integer.parseInt(I_interest), ";", "");
                    if (!TextUtils.isEmpty(myMusic)) {
                        musicFlowLayout(myMusic.split(","));
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_INATAGRAM) {
            // On success with data the JSON album list is parsed, a toast appears when it is
            // empty, and the list goes to the Instagram layout as a successful connection.
            if (resultCode == Activity.RESULT_OK) {
                if (Intent != null) {
                    String jsonResult = null;
                    try {
                        jsonResult = Intent.getStringExtra("EXTRA_IMPORT_PHOTO_ALBUMS");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    List<ImportPhotoBean> importPictures = handleInstagramPictureJson(jsonResult);

                    if (importPictures.isEmpty()) {
                        ToastUtils.textToast(getString(R.string.no_found_instagram));
                    }

                    // The cached access token is passed to shortAccessTokenForLongLived after the
                    // layout update; errors from that call are ignored by the empty callback.
                    editInsLayout.setConnectSuccess(importPictures);

                    //转换为长期 token
                    InstagramUtil.shortAccessTokenForLongLived(CacheUtils.getInstance().getInstagramAccessToken(), new InstagramUtil.ErrorCallBack() {
                        @Override
                        public void error(Exception error) {

                        }
                    });
                    Map map = new HashMap();
                    map.put("Result", "Successful");
                } else {
                    ToastUtils.textToast("Connect instagram failed");
                    Map map = new HashMap();
                    map.put("Result", "Failed");
                    AnalyticsHelper.logEvent("Edit_Profile_Ins_Connect_Touch", map);
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled result is logged as a failed connect. When the extras carry the
                // error code 4040 a top popup shows the no_found_instagram string; without data or
                // extras the method returns after logging.
                Map map = new HashMap();
                map.put("Result", "Failed");
                AnalyticsHelper.logEvent("Edit_Profile_Ins_Connect_Touch", map);
                if (Intent == null) return;
                Bundle bundle = Intent.getExtras();
                if (bundle == null) return;
                int err = bundle.getInt("extra_instagram_login_error_code");
                if (err == 4040) {
                    Drawable drawable = ViewUtils.getDrawable(R.drawable.coins_unlock_failed);
                    CoinsTopTipPopupWindow coinsTopTipPopupWindow = new CoinsTopTipPopupWindow(mActivity, getString(R.string.no_found_instagram), drawable, 18, ViewUtils.getColor(R.color.color_333333));
                    coinsTopTipPopupWindow.show();
                }
            }
        }
    }

    /**
     * Empty input returns an immutable empty list. Otherwise the text must be a JSON array, since
     * getAsJsonArray throws for anything else, and each element is mapped by Gson to an
     * ImportPhotoBean.
     */
    private List<ImportPhotoBean> handleInstagramPictureJson(String jsonResult) {
        if (TextUtils.isEmpty(jsonResult))
            return Collections.emptyList();

        List<ImportPhotoBean> importPictures = new ArrayList<ImportPhotoBean>();
        Logger.json(jsonResult);
        // The JSON text is logged through Logger before parsing.
        JsonArray jsonArray = new JsonParser().parse(jsonResult).getAsJsonArray();
        Gson gson = new Gson();
        for (JsonElement bean : jsonArray) {
            ImportPhotoBean m = gson.fromJson(bean, ImportPhotoBean.class);
            importPictures.add(m);
        }
        return importPictures;
    }

    /**
     * Edits the experience text. Unlike the about-me editors there is no minimum length, so an
     * empty text is sent as well. On success the dialog closes and a ProfileBasicEvent carries the
     * text to EditMyProfile, which updates the section and bean; on error or failure the dialog
     * stays open.
     */
    private void doEditExperience() {
        final EditDialog editDialog = new EditDialog(mContext);
        editDialog.setTitle(R.string.label_profile_experience);
        if (userProfileBean != null && userProfileBean.getDetail() != null && userProfileBean.getDetail().getOther() != null && !TextUtils.isEmpty(userProfileBean.getDetail().getOther().getLearned_from_experience()))
            editDialog.setContent(userProfileBean.getDetail().getOther().getLearned_from_experience());
        else editDialog.setContent("");
        editDialog.setHasMinLimit(false);
        editDialog.setHint(R.string.hint_profile_experience);
        editDialog.setOKOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenUtils.hideSoftKeyboardIfShow(editDialog);

                // An empty box resets the section to the hint at once, before the request; this
                // change is not undone if the request then fails.
                if (TextUtils.isEmpty(editDialog.getContent())) {
                    tvConditionContent.setText(R.string.hint_profile_experience);
                }

                openLoadingDialog();

                // Trimmed and passed through deleteUselessEnter before it is sent as
                // learned_from_experience and posted in the event.
                final String content = StringUtils.deleteUselessEnter(editDialog.getContent().trim());
                experienceCall = RestClient.updateProfile("learned_from_experience", content);
                experienceCall.enqueue(new CustomCallBack<UserProfileBean>() {
                    @Override
                    public void onSuccess(Call<UserProfileBean> call, UserProfileBean response) {
                        editDialog.cancel();
                        EventUtils.post(new ProfileBasicEvent(ProfileBasicEvent.ProfileBasicEnum.Experience, content));
                        closeLoadingDialog();
                    }

                    @Override
                    public void onError(BaseBean baseBean) {
                        ToastUtils.textToast(App.getInstance(), "\"Experience with my condition\" is incorrect.");
                        closeLoadingDialog();
                    }

                    @Override
                    public void onFailure(Call<UserProfileBean> call, Throwable t) {
                        super.onFailure(call, t);
                        showNetWorkTip();
                        closeLoadingDialog();
                    }

                });
            }
        });
        editDialog.show();
    }

    /**
     * Edits the first-date text with a length limit from resources and sends it as perfect_date.
     * On success a ProfileBasicEvent updates the section and bean through EditMyProfile.
     */
    private void doEditDateIdeas() {
        final EditDialog editDialog = new EditDialog(mContext);
        editDialog.setTitle(R.string.label_first_date_ideas);
        if (!"".equals(userProfileBean.getAbout().getFirstidea()) && userProfileBean.getAbout().getFirstidea() != null) {
            editDialog.setContent(userProfileBean.getAbout().getFirstidea());
        } else {
            editDialog.setContent("");
        }
        editDialog.setLetterMaxCount(ViewUtils.getInteger(R.integer.edit_content_limit));
        editDialog.setHint(R.string.hint_first_date_ideas);
        editDialog.setOKOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenUtils.hideSoftKeyboardIfShow(editDialog);

                // An empty box only sets the hint of the text view; its current text is left as it
                // is.
                if (TextUtils.isEmpty(editDialog.getContent())) {
                    tvFirstDateIdeasContent.setHint(R.string.hint_first_date_ideas);
                }

                openLoadingDialog();

                final String content = StringUtils.deleteUselessEnter(editDialog.getContent().trim());
                dateIdeasCall = RestClient.updateProfile("perfect_date", content);
                dateIdeasCall.enqueue(new CustomCallBack<UserProfileBean>() {
                    @Override
                    public void onSuccess(Call<UserProfileBean> call, UserProfileBean response) {
                        AnalyticsHelper.logEvent("Me_My first date idea_Edit successful");
                        editDialog.cancel();
                        EventUtils.post(new ProfileBasicEvent(ProfileBasicEvent.ProfileBasicEnum.FirstIdeas, content));
                        closeLoadingDialog();
                    }

                    @Override
                    public void onError(BaseBean baseBean) {
                        ToastUtils.textToast(App.getInstance(), "\"First date ideas\" is incorrect.");

                        // After the fixed toast, the server's own message is shown too when it has
                        // one.
                        if (!TextUtils.isEmpty(baseBean.getErrmsg())) {
                            ToastUtils.textToast(mContext, baseBean.getErrmsg());
                        }

                        closeLoadingDialog();
                    }

                    @Override
                    public void onFailure(Call<UserProfileBean> call, Throwable t) {
                        super.onFailure(call, t);
                        showNetWorkTip();
                        closeLoadingDialog();
                    }
                });
            }
        });
        editDialog.show();
    }

    /**
     * Queue of rows still showing the add label, filled once by initChooseItem. Rows leave it when
     * tapped, and after a save showNextItem opens the head row, so the user is led through the
     * unanswered rows in order.
     */
    private List<EditProfileItemLayout> chooseList = new ArrayList<>();

    /**
     * Optimistic update of the distance: the row, the profile bean and the global user take the
     * new value before the request, and a server error or transport failure puts oldValue back and
     * posts a looking_for event. The option keys from milesGoldKeys are passed to the dialog.
     */
    private void showDistanceDialog(UserProfileAboutBean aboutBean) {
        final String oldValue = aboutBean.getDistance();
        mMustacheManager.getDistance().showDataPickDialog(getSupportFragmentManager(), R.string.label_distance, false, new OnMustacheDataPickedListener() {

            @Override
            public void back() {

            }

            @Override
            public void onMustacheDataPicked(Set<Map.Entry<String, String>> selectedDataSet, final String value, final String data, final int index) {
                // Distance stores and sends the picked source value, not the option index, unlike
                // the gender and relationship pickers.
                mMustacheManager.getDistance().selected = value;
                epLookingForDistance.showContent(data, profileItemContentColor);
                userProfileBean.getAbout().setDistance("" + value);
                App.getUser_2().getComplete_profile_info().getAbout().setDistance("" + value);

                // Sent as distance; only success logs the analytics event.
                distanceCall = RestClient.updateProfile("distance", "" + value);
                distanceCall.enqueue(new CustomCallBack<UserProfileBean>() {
                    @Override
                    public void onSuccess(Call<UserProfileBean> call, UserProfileBean response) {
                        stringStringMap.clear();
                        stringStringMap.put("Edit_Profile_Option_View", "LookingForDistance");
                        AnalyticsHelper.logEvent("Edit_Profile_Option_View", stringStringMap);
                    }

                    @Override
                    public void onError(BaseBean baseBean) {
                        // If the global user is gone, the rollback stops before touching anything,
                        // and the row and bean keep the new value.
                        UserBean mUser = App.getUser_2();
                        if (mUser == null)
                            return;

                        mMustacheManager.getDistance().selected = oldValue;
                        epLookingForDistance.showContent(mMustacheManager.getDistance().getData(), profileItemContentColor);
                        userProfileBean.getAbout().setDistance(oldValue);
                        mUser.getComplete_profile_info().getAbout().setDistance("" + oldValue);

                        EventUtils.post(new UpdateMyProfileEvent("looking_for", ""));

                    }

                    @Override
                    public void onFailure(Call<UserProfileBean> call, Throwable t) {
                        super.onFailure(call, t);

                        UserBean mUser = App.getUser_2();
                        if (mUser == null)
                            return;

                        mMustacheManager.getDistance().selected = oldValue;
                        epLookingForDistance.showContent(mMustacheManager.getDistance().getData(), profileItemContentColor);
                        userProfileBean.getAbout().setDistance(oldValue);
                        mUser.getComplete_profile_info().getAbout().setDistance("" + oldValue);

                        EventUtils.post(new UpdateMyProfileEvent("looking_for", ""));
                    }
                });
            }
        }, mMustacheManager.getDistance().milesGoldKeys());
    }

    /**
     * Looking-for picker: the shared selection takes the picked source value, while the bean, the
     * global user and the request use the option index. Server errors and transport failures put
     * oldValue back in all three and post a looking_for event; the transport path also shows the
     * network toast.
     */
    private void showLookingForRelationship() {
        final String oldValue = userProfileBean.getAbout().getLooking_for();
        mMustacheManager.getLookingFor().showDataPickDialog(getSupportFragmentManager(), R.string.Relationship, true, new OnMustacheDataPickedListener() {

            @Override
            public void back() {

            }

            @Override
            public void onMustacheDataPicked(Set<Map.Entry<String, String>> selectedDataSet, final String value, final String data, final int index) {
                // Selection and stored value differ in kind: the selection is the source string
                // used by getData(1), the stored value is the index string.
                mMustacheManager.getLookingFor().selected = value;
                epLookingForRelationship.showContent(mMustacheManager.getLookingFor().getData(1), profileItemContentColor);
                userProfileBean.getAbout().setLooking_for("" + index);
                App.getUser_2().getComplete_profile_info().getAbout().setLooking_for("" + index);

                relationshipCall = RestClient.updateProfile("relation", "" + index);
                relationshipCall.enqueue(new CustomCallBack<UserProfileBean>() {
                    @Override
                    public void onSuccess(Call<UserProfileBean> call, UserProfileBean response) {
                        stringStringMap.clear();
                        stringStringMap.put("Edit_Profile_Option_View", "LookingForRelationship");
                        AnalyticsHelper.logEvent("Edit_Profile_Option_View", stringStringMap);
                    }

                    @Override
                    public void onError(BaseBean baseBean) {
                        // The rollback writes oldValue, which is the about part's raw looking_for
                        // value, as the selection, even though new selections use source strings.
                        mMustacheManager.getLookingFor().selected = oldValue;
                        epLookingForRelationship.showContent(mMustacheManager.getLookingFor().getData(1), profileItemContentColor);
                        userProfileBean.getAbout().setLooking_for(oldValue);
                        App.getUser_2().getComplete_profile_info().getAbout().setLooking_for("" + oldValue);

                        EventUtils.post(new UpdateMyProfileEvent("looking_for", ""));
                    }

                    @Override
                    public void onFailure(Call<UserProfileBean> call, Throwable t) {
                        super.onFailure(call, t);
                        showNetWorkTip();

                        mMustacheManager.getLookingFor().selected = oldValue;
                        epLookingForRelationship.showContent(mMustacheManager.getLookingFor().getData(1), profileItemContentColor);
                        userProfileBean.getAbout().setLooking_for(oldValue);
                        App.getUser_2().getComplete_profile_info().getAbout().setLooking_for("" + oldValue);

                        EventUtils.post(new UpdateMyProfileEvent("looking_for", ""));
                    }

                    @Override
                    public void onFinish(Call<UserProfileBean> call) {
                        super.onFinish(call);
                    }
                });
            }
        });
    }

    /**
     * Age-range picker. Bounds come from resources, and the starting handles come from the stored
     * range clamped into those bounds, or from the min_age and max_age of earlier calls when
     * either stored bound is empty.
     */
    private void showAgePickDialog() {
        AgePickerDialog dialog = new AgePickerDialog(mContext, R.style.AppTheme_MustacheDialog);

        int ageMin = ViewUtils.getInteger(R.integer.age_picker_min_age);
        int ageMax = ViewUtils.getInteger(R.integer.age_picker_max_age);
        dialog.mAgePicker.setStartAge(ageMin);
        dialog.mAgePicker.setEndAge(ageMax);

        // Same parsing and clamping as initLookingForAgeRange; here it also resets min_age and
        // max_age, which the onError rollback below uses.
        if (!TextUtils.isEmpty(userProfileBean.getAbout().getMatch_age_min()) && !TextUtils.isEmpty(userProfileBean.getAbout().getMatch_age_max())) {
            min_age = Integer.parseInt(userProfileBean.getAbout().getMatch_age_min());
            max_age = Integer.parseInt(userProfileBean.getAbout().getMatch_age_max());

            int agePickMin = ViewUtils.getInteger(R.integer.age_picker_min_age);
            int agePickMax = ViewUtils.getInteger(R.integer.age_picker_max_age);

            if (min_age < agePickMin) {
                min_age = agePickMin;
            }
            if (max_age > agePickMax) {
                max_age = agePickMax;
            }
        }
        dialog.mAgePicker.setCurrentHighAgeValue(max_age);
        dialog.mAgePicker.setCurrentLowAgeValue(min_age);
        dialog.setOnAgeSetListener(new AgePickerDialog.onAgeSetListner() {
            @Override
            public void onAgeSet(CustomAgePicker ageRanger, int leftAge, int rightAge) {
                // The raw strings are saved before they are overwritten, for the transport-failure
                // rollback.
                final String oldValueMin = userProfileBean.getAbout().getMatch_age_min();
                final String oldValueMax = userProfileBean.getAbout().getMatch_age_max();
                userProfileBean.getAbout().setMatch_age_min(leftAge + "");
                userProfileBean.getAbout().setMatch_age_max(rightAge + "");
                App.getUser_2().getComplete_profile_info().getAbout().setMatch_age_max("" + rightAge);
                App.getUser_2().getComplete_profile_info().getAbout().setMatch_age_min("" + leftAge);

                // Besides the two string fields in profile info, the global user also has numeric
                // match-age fields, and both are kept in step.
                App.getUser_2().setMatch_age_min(leftAge);
                App.getUser_2().setMatch_age_max(rightAge);

                String ageRange = leftAge + "-" + rightAge;
                epLookingForAgeRang.showContent(ageRange, profileItemContentColor);
                Map map = new HashMap();
                map.put("match_age_min", leftAge + "");
                map.put("match_age_max", rightAge + "");

                // Both bounds go in one request map so the server gets the range as a pair.
                ageRangeCall = RestClient.updateProfile(map);
                ageRangeCall.enqueue(new CustomCallBack<UserProfileBean>() {
                    @Override
                    public void onSuccess(Call<UserProfileBean> call, UserProfileBean response) {
                        stringStringMap.clear();
                        stringStringMap.put("Edit_Profile_Option_View", "LookingForAgeRang");
                        AnalyticsHelper.logEvent("Edit_Profile_Option_View", stringStringMap);
                    }

                    @Override
                    public void onFailure(Call<UserProfileBean> call, Throwable t) {
                        super.onFailure(call, t);
                        showNetWorkTip();
                        // Rollback on transport failure uses the raw old strings (an empty or
                        // missing one stays so, and counts as 0), restores the row text, and
                        // posts a looking_for event.
                        userProfileBean.getAbout().setMatch_age_min(oldValueMin);
                        userProfileBean.getAbout().setMatch_age_max(oldValueMax);

                        App.getUser_2().getComplete_profile_info().getAbout().setMatch_age_max(oldValueMax);
                        App.getUser_2().getComplete_profile_info().getAbout().setMatch_age_min(oldValueMin);

                        App.getUser_2().setMatch_age_min(StringUtils.toInt(oldValueMin));
                        App.getUser_2().setMatch_age_max(StringUtils.toInt(oldValueMax));

                        String ageRange = oldValueMin + "-" + oldValueMax;
                        epLookingForAgeRang.showContent(ageRange, profileItemContentColor);

                        EventUtils.post(new UpdateMyProfileEvent("looking_for", ""));
                    }

                    @Override
                    public void onError(BaseBean baseBean) {
                        // A server error restores min_age and max_age, the clamped values from
                        // when the dialog opened, rather than the raw old strings; the row text is
                        // not redrawn here.
                        userProfileBean.getAbout().setMatch_age_min(min_age + "");
                        userProfileBean.getAbout().setMatch_age_max(max_age + "");

                        App.getUser_2().getComplete_profile_info().getAbout().setMatch_age_max("" + max_age);
                        App.getUser_2().getComplete_profile_info().getAbout().setMatch_age_min("" + min_age);

                        App.getUser_2().setMatch_age_min(min_age);
                        App.getUser_2().setMatch_age_max(max_age);

                        EventUtils.post(new UpdateMyProfileEvent("looking_for", ""));
                    }

                    @Override
                    public void onFinish(Call<UserProfileBean> call) {
                        super.onFinish(call);
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Looking-for-gender picker with the same option-set choice as initMatchGender. The selection
     * is the picked source value, the stored value the index; success also posts a looking_for
     * event, and both failure paths put oldValue back in the selection, the row, the bean and the
     * global user.
     */
    private void showGenderPickDialog(UserProfileAboutBean aboutBean) {
        final String oldValue = aboutBean.getMatch_gender();

        MustacheBase mustacheBase = mMustacheManager.getMatchGender();
        if (ViewUtils.getBoolean(R.bool.both_old_and_new_genders)) {
            mustacheBase = mMustacheManager.getNewMatchGender();
        }
        mustacheBase.showDataPickDialog(getSupportFragmentManager(), R.string.looking_for, true, new OnMustacheDataPickedListener() {
            @Override
            public void onMustacheDataPicked(Set<Map.Entry<String, String>> selectedDataSet, final String value, final String data, final int index) {
                String[] datas = data.split(",");
                if (1 < datas.length) {
                    for (int i = 0; i < datas.length; i++) {
                        if (i != datas.length - 1) {
                        }
                    }

                }
                // The option set is chosen again inside the callback with the same resource test
                // rather than taken from the outer variable.
                MustacheBase mustacheBase = mMustacheManager.getMatchGender();
                if (ViewUtils.getBoolean(R.bool.both_old_and_new_genders)) {
                    mustacheBase = mMustacheManager.getNewMatchGender();
                }
                mustacheBase.selected = value;
                epLookingForGender.showContent(mustacheBase.getData(1), profileItemContentColor);
                // The index is written to three places: the profile bean, the global user's
                // profile info and the global user's own match_gender.
                userProfileBean.getAbout().setMatch_gender("" + index);
                App.getUser_2().getComplete_profile_info().getAbout().setMatch_gender("" + index);

                App.getUser_2().setMatch_gender("" + index);

                matchGenderCall = RestClient.updateProfile("match_gender", "" + index);
                matchGenderCall.enqueue(new CustomCallBack<UserProfileBean>() {
                    @Override
                    public void onSuccess(Call<UserProfileBean> call, UserProfileBean response) {
                        stringStringMap.clear();
                        stringStringMap.put("Edit_Profile_Option_View", "LookingForGender");
                        AnalyticsHelper.logEvent("Edit_Profile_Option_View", stringStringMap);
                        EventUtils.post(new UpdateMyProfileEvent("looking_for", ""));
                    }

                    @Override
                    public void onFailure(Call<UserProfileBean> call, Throwable t) {
                        super.onFailure(call, t);
                        MustacheBase mustacheBase = mMustacheManager.getMatchGender();
                        if (ViewUtils.getBoolean(R.bool.both_old_and_new_genders)) {
                            mustacheBase = mMustacheManager.getNewMatchGender();
                        }
                        mustacheBase.selected = oldValue;
                        epLookingForGender.showContent(mustacheBase.getData(1), profileItemContentColor);
                        userProfileBean.getAbout().setMatch_gender(oldValue);
                        App.getUser_2().getComplete_profile_info().getAbout().setMatch_gender(oldValue);

                        App.getUser_2().setMatch_gender(oldValue);
                        EventUtils.post(new UpdateMyProfileEvent("looking_for", ""));
                    }

                    @Override
                    public void onError(BaseBean baseBean) {
                        MustacheBase mustacheBase = mMustacheManager.getMatchGender();
                        if (ViewUtils.getBoolean(R.bool.both_old_and_new_genders)) {
                            mustacheBase = mMustacheManager.getNewMatchGender();
                        }
                        mustacheBase.selected = oldValue;
                        epLookingForGender.showContent(mustacheBase.getData(1), profileItemContentColor);
                        userProfileBean.getAbout().setMatch_gender(oldValue);
                        App.getUser_2().getComplete_profile_info().getAbout().setMatch_gender(oldValue);

                        App.getUser_2().setMatch_gender(oldValue);

                        EventUtils.post(new UpdateMyProfileEvent("looking_for", ""));
                    }

                    @Override
                    public void onFinish(Call<UserProfileBean> call) {
                        super.onFinish(call);
                    }
                });
            }

            @Override
            public void back() {

            }
        });
    }

    /**
     * Shows the network_offline string when NetworkUtil reports a network, and network_offline_msg
     * otherwise.
     */
    private void showNetWorkTip() {
        if (NetworkUtil.isNetworkAvaliable(App.getInstance())) {
            ToastUtils.textToastOnce(App.getInstance(), R.string.network_offline);
        } else {
            ToastUtils.textToastOnce(App.getInstance(), R.string.network_offline_msg);
        }
    }

    /**
     * Saves the relationship status chosen in the picker. The global user is set again from the
     * edit bean, and the value is sent as marital through updateProfile; both callback bodies are
     * empty.
     */
    private void updateRelationShipStatus(String value) {
        //注意更新detail部分
        getUser_2().getComplete_profile_info().getAbout().setRelationship_status(getMyProfileEditBean().getRelationship_status());
        // The map form of updateProfile is used here rather than the single name and value form
        // used by the row pickers.
        Map<String, Object> maps = new HashMap();
        maps.put("marital", value);
        updateProfile(maps, new MyProfileEditActivity.UpdateProfileSuccessCallback() {
            @Override
            public void updateProfileFail() {
            }

            @Override
            public void updateProfileSuccess() {
            }
        });
    }

    /**
     * Sends the given fields. On success it saves the global user, calls back and posts an empty
     * UpdateMyProfileEvent; on transport failure it calls updateProfileFail; on a server error it
     * toasts the first error message and does not call the callback.
     */
    private void updateProfile(Map<String, Object> maps, MyProfileEditActivity.UpdateProfileSuccessCallback successCallback) {
        callUpdateProfile = RestClient.updateProfile(maps);
        callUpdateProfile.enqueue(new CustomCallBack<UserProfileBean>() {
            @Override
            public void onSuccess(Call<UserProfileBean> call, final UserProfileBean response) {
                // saveUser runs before the callback so the callback sees the stored user.
                saveUser();
                if (null != successCallback) {
                    successCallback.updateProfileSuccess();
                }
                AnalyticsHelper.logEvent("Me_Details_Edit successful");
                EventUtils.post(new UpdateMyProfileEvent("", ""));
            }

            @Override
            public void onFailure(Call<UserProfileBean> call, final Throwable t) {
                super.onFailure(call, t);

                if (null != successCallback) {
                    successCallback.updateProfileFail();
                }
            }

            @Override
            public void onError(BaseBean baseBean) {
                List<ErrorBean> errorBeans = baseBean.getErrs();
                if (CollectionUtils.isNotEmpty(errorBeans)) {
                    ToastUtils.textToast(errorBeans.get(0).getErrmsg());
                }
            }
        });
    }

    /**
     * Edits the about-my-match text with a 2000-character limit. The bean and section change only
     * after the server accepts the text; a transport failure shows a popup anchored to the dialog
     * head and keeps the dialog open.
     */
    private void doEditMyMatch() {
        final EditDialog editDialog = new EditDialog(mContext);
        editDialog.setTitle(R.string.About_my_match);
        editDialog.setLetterMaxCount(2000);
        if (!"".equals(userProfileBean.getAbout().getAbout_my_match()) && userProfileBean.getAbout().getAbout_my_match() != null) {
            editDialog.setContent(userProfileBean.getAbout().getAbout_my_match());
        }
        editDialog.setEmptyTip(ViewUtils.getString(R.string.eidt_profile_min_char_tip));
        editDialog.setHint(R.string.tips_complete_profile_match);
        editDialog.setOKOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenUtils.hideSoftKeyboardIfShow(editDialog);

                final String content = StringUtils.deleteUselessEnter(editDialog.getContent().trim());

                // At least 10 characters are required after trimming and blank-line cleanup;
                // shorter input toasts and keeps the dialog open without a request. Example: "  hi
                // there  " trims to 8 characters and is refused.
                if (TextUtils.isEmpty(content) || content.length() < 10) {
                    ToastUtils.textToast(R.string.eidt_profile_min_char_tip);
                    return;
                }

                openLoadingDialog();

                myMatchCall = RestClient.updateProfile("match_about", content);
                myMatchCall.enqueue(new CustomCallBack<UserProfileBean>() {
                    @Override
                    public void onSuccess(Call<UserProfileBean> call, UserProfileBean response) {
                        AnalyticsHelper.logEvent("Me_About my match_Edit successful");
                        editDialog.cancel();
                        // The trimmed text, not the raw input, is what the section and bean
                        // receive.
                        tvAboutMyMatchContent.setText(content);
                        userProfileBean.getAbout().setAbout_my_match(content);

                        closeLoadingDialog();

                        stringStringMap.clear();
                        stringStringMap.put("Edit_Profile_About_My_Match_Edit", ViewUtils.getString(R.string.About_my_match));
                        AnalyticsHelper.logEvent("Edit_Profile_About_My_Match_Edit", stringStringMap);

                    }

                    @Override
                    public void onError(BaseBean baseBean) {
                        ToastUtils.textToast(App.getInstance(), "\"About my match\" is incorrect.");

                        closeLoadingDialog();
                    }

                    @Override
                    public void onFailure(Call<UserProfileBean> call, Throwable t) {
                        super.onFailure(call, t);
                        // mContext is cast to ToolbarActivity for the popup, so the context here
                        // has to be this activity.
                        new SnackTopPopup((ToolbarActivity) mContext, ViewUtils.getString(R.string.network_offline)).showAsDropDown(editDialog.getDilogHead());
                        closeLoadingDialog();
                    }
                });
            }
        });
        editDialog.show();
    }

    /**
     * Edits the about-me text with the same 2000-character limit and 10-character minimum as
     * doEditMyMatch, sent as about. It closes through Utils.cancelDialog and also closes the
     * loading dialog in onFinish.
     */
    private void doEditAboutMe() {
        final EditDialog editDialog = new EditDialog(mContext);
        editDialog.setTitle(R.string.label_about_me);
        editDialog.setLetterMaxCount(2000);
        if (!"".equals(userProfileBean.getAbout().getAbout_me()) && userProfileBean.getAbout().getAbout_me() != null) {
            editDialog.setContent(userProfileBean.getAbout().getAbout_me());
        }
        editDialog.setEmptyTip(ViewUtils.getString(R.string.eidt_profile_min_char_tip));
        editDialog.setHint(R.string.tips_complete_profile_about_me);
        editDialog.setOKOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenUtils.hideSoftKeyboardIfShow(editDialog);
                final String content = StringUtils.deleteUselessEnter(editDialog.getContent().trim());

                if (TextUtils.isEmpty(content) || content.length() < 10) {
                    ToastUtils.textToast(R.string.eidt_profile_min_char_tip);
                    return;
                }

                openLoadingDialog();

                aboutMeCall = RestClient.updateProfile("about", content);
                aboutMeCall.enqueue(new CustomCallBack<UserProfileBean>() {
                    @Override
                    public void onSuccess(Call<UserProfileBean> call, UserProfileBean response) {
                        AnalyticsHelper.logEvent("Me_About me_Edit successful");
                        // The onFinish below calls closeLoadingDialog again after success; that
                        // second call does nothing because the reference is already null.
                        Utils.cancelDialog(editDialog);

                        tvAboutMeContent.setText(content);
                        userProfileBean.getAbout().setAbout_me(content);

                        closeLoadingDialog();

                        stringStringMap.clear();
                        stringStringMap.put("Edit_Profile_About_Me_Edit", ViewUtils.getString(R.string.label_about_me));
                        AnalyticsHelper.logEvent("Edit_Profile_About_Me_Edit", stringStringMap);

                    }

                    @Override
                    public void onFailure(Call<UserProfileBean> call, Throwable t) {
                        super.onFailure(call, t);

                        new SnackTopPopup((ToolbarActivity) mContext, ViewUtils.getString(R.string.network_offline)).showAsDropDown(editDialog.getDilogHead());
                        closeLoadingDialog();
                    }

                    @Override
                    public void onFinish(Call<UserProfileBean> call) {
                        super.onFinish(call);

                        closeLoadingDialog();
                    }

                    @Override
                    public void onError(BaseBean baseBean) {
                        ToastUtils.textToast(App.getInstance(), "\"About me\" is incorrect.");

                        closeLoadingDialog();
                    }
                });
            }
        });
        editDialog.show();
    }

    /**
     * Edits the headline, sent as title, with the same 10-character minimum. Unlike the two about
     * editors, a server error also closes the dialog.
     */
    private void doEditHeadLine() {
        final EditDialog editDialog = new EditDialog(mContext);
        editDialog.setTitle(R.string.label_HEADLINE);
        String oldContent = userProfileBean.getAbout().getHeadline();
        // The maximum length comes from a resource and is applied both to the box and to the
        // existing text passed in.
        editDialog.setMaxLimitLength(ViewUtils.getInteger(R.integer.profile_type_headLine_maxLength));

        if (!TextUtils.isEmpty(oldContent)) {
            editDialog.setContent(oldContent, ViewUtils.getInteger(R.integer.profile_type_headLine_maxLength));
        }

        editDialog.setHint(R.string.tips_complete_profile_headline);
        editDialog.setEmptyTip(ViewUtils.getString(R.string.eidt_profile_min_char_tip));
        editDialog.setOKOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenUtils.hideSoftKeyboardIfShow(editDialog);
                final String content = StringUtils.deleteUselessEnter(editDialog.getContent().trim());

                if (TextUtils.isEmpty(content) || content.length() < 10) {
                    ToastUtils.textToast(R.string.eidt_profile_min_char_tip);
                    return;
                }

                openLoadingDialog();

                headlineCall = RestClient.updateProfile("title", content);
                headlineCall.enqueue(new CustomCallBack<UserProfileBean>() {
                    @Override
                    public void onSuccess(Call<UserProfileBean> call, UserProfileBean response) {
                        Utils.cancelDialog(editDialog);

                        tvHeadlineContent.setText(content);
                        userProfileBean.getAbout().setHeadline(content);

                        closeLoadingDialog();

                        stringStringMap.clear();
                        stringStringMap.put("Edit_Profile_Headline_Edit", ViewUtils.getString(R.string.label_HEADLINE));
                        AnalyticsHelper.logEvent("Edit_Profile_Headline_Edit", stringStringMap);
                    }

                    @Override
                    public void onFailure(Call<UserProfileBean> call, Throwable t) {
                        super.onFailure(call, t);

                        new SnackTopPopup((ToolbarActivity) mContext, ViewUtils.getString(R.string.network_offline)).showAsDropDown(editDialog.getDilogHead());
                        closeLoadingDialog();
                    }

                    @Override
                    public void onFinish(Call<UserProfileBean> call) {
                        super.onFinish(call);
                        closeLoadingDialog();
                    }

                    @Override
                    public void onError(BaseBean baseBean) {
                        ToastUtils.textToast(App.getInstance(), "\"Headline\" is incorrect.");

                        Utils.cancelDialog(editDialog);
                        closeLoadingDialog();
                    }
                });
            }
        });
        editDialog.show();
    }

    /**
     * Each call creates a new dialog and overwrites the reference, so only the latest one can be
     * closed through closeLoadingDialog.
     */
    private void openLoadingDialog() {
        mLoadingDialog = ProgressDialogUtil.getCustomProgressDialog(mContext);
        mLoadingDialog.show();
    }

    /**
     * Can be called more than once per request: once the dialog has been cancelled the reference
     * is null and later calls do nothing.
     */
    private void closeLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.cancel();
            mLoadingDialog = null;
        }
    }

    /**
     * Callback from setProfileDetails after a successful save; the row handlers mostly pass empty
     * bodies, and net worth passes null.
     */
    public interface UpdateProfileSuccessCallBack {
        void updateProfileSuccess();
    }

    /**
     * Both public overloads pass a maximum of 0 to the full version; this one also passes no
     * callback.
     */
    protected void setProfileDetails(EditProfileItemLayout editProfileItemLayout, int titleId, boolean canMore, final MustacheBase mustacheBase, final String originalValue, boolean isTotal, final String profileDefaultValue) {
        setProfileDetails(editProfileItemLayout, titleId, canMore, mustacheBase, originalValue, isTotal, profileDefaultValue, 0, null);
    }

    /**
     * Same as the overload above, with a success callback.
     */
    protected void setProfileDetails(EditProfileItemLayout editProfileItemLayout, int titleId, boolean canMore, final MustacheBase mustacheBase, final String originalValue, boolean isTotal, final String profileDefaultValue, UpdateProfileSuccessCallBack updateProfileSuccessCallBack) {
        setProfileDetails(editProfileItemLayout, titleId, canMore, mustacheBase, originalValue, isTotal, profileDefaultValue, 0, updateProfileSuccessCallBack);
    }

    //isTotal 为 true 时以选项的 index 作为提交值
    private void setProfileDetails(final EditProfileItemLayout editProfileItemLayout,
                                   int titleId, boolean canMore, final MustacheBase mustacheBase,
                                   final String originalValue, boolean isTotal, final String profileDefaultValue,
                                   int max, final UpdateProfileSuccessCallBack updateProfileSuccessCallBack) {
        // Logs the option view, prepares an optional key list for income and net worth, then opens
        // the picker. On a pick it updates the row, writes the value into the bean, sends it,
        // restores originalValue on failure and advances the chain.
        stringStringMap.clear();
        stringStringMap.put("Edit_Profile_Option_View", ViewUtils.getString(titleId));
        AnalyticsHelper.logEvent("Edit_Profile_Option_View", stringStringMap);
        List<String> dataSet = null;
        // For non-golden users with a real income already stored, dataSet is filled with every key
        // of the active income set; in every other case dataSet stays null for income.
        if (editProfileItemLayout.equals(epAnnualIncome)) {
            String default_incomeStr = ViewUtils.getString(R.string.mustache_data_default_value);

            String incomeStrSource = userProfileBean.getDetail().getWorth().getIncome();//network
            String myIncomeStr = (ViewUtils.getBoolean(R.bool.both_old_and_new_income) ? mMustacheManager.getIncomeNew() : mMustacheManager.getIncome()).getData(incomeStrSource);
            mustacheBase.setSelected(incomeStrSource);

            // The three conditions are all required; a golden user, an empty stored income or a
            // lookup equal to the placeholder leave dataSet null.
            if (!App.getUser_2().isGolden()
                    && !TextUtils.isEmpty(incomeStrSource)
                    && !default_incomeStr.equals(myIncomeStr)) {

                dataSet = new ArrayList<>();

                List<Map.Entry<String, String>> stringList = ViewUtils.getBoolean(R.bool.both_old_and_new_income) ? mMustacheManager.getIncomeNew().getCacheDataList() : mMustacheManager.getIncome().getCacheDataList();
                for (int i = 0; i < stringList.size(); i++) {
                    Map.Entry<String, String> entry = stringList.get(i);
                    String incomeNoUpgrade = ViewUtils.getString(R.string.income_no_upgrade_key);
                    dataSet.add(entry.getKey());
                }
            }
        }

        // Non-golden users get every net-worth key except "2" in dataSet; golden users pass null.
        if (editProfileItemLayout.equals(epNetWorth) && !App.getUser_2().isGolden()) {
            dataSet = new ArrayList<>();
            List<Map.Entry<String, String>> stringList = mMustacheManager.getNetWorth().getCacheDataList();
            for (int i = 0; i < stringList.size(); i++) {
                Map.Entry<String, String> entry = stringList.get(i);

                if (!"2".equals(entry.getKey())) {
                    dataSet.add(entry.getKey());
                }
            }
        }

        // These locals shadow the fields of the same names with fresh resource reads; the callback
        // below uses the locals.
        final String editStr = ViewUtils.getString(R.string.label_add);
        final int colorPrimary = ViewUtils.getColor(R.color.colorPrimary);

        // The picker gets the row's title, the multi-select flag, the maximum count and dataSet;
        // the other boolean arguments are fixed here.
        mustacheBase.showDataPickDialog(getSupportFragmentManager(), ViewUtils.getString(titleId), true, canMore, new OnMustacheDataPickedListener() {
            @Override
            public void back() {
            }

            @Override
            public void onMustacheDataPicked(Set<Map.Entry<String, String>> selectedDataSet, String value, String valueStr, int index) {
                // Picking "1003" in the living-with set shows the hide hint as a success toast;
                // the value is still saved below.
                if (mustacheBase instanceof MustacheManager.MustacheDisability && "1003".equals(value)) {
                    ToastUtils.textToast(getApplicationContext(), R.string.tips_hid_living_with, ToastUtils.TOAST_LEVEL_SUCCESS);
                }
                mustacheBase.selected = value;
                // An empty label shows profileDefaultValue. Text containing "$" is shown as is;
                // otherwise a label containing the leave_this_blank string turns the row back to
                // the add label, and any other label is shown in content colour.
                if (TextUtils.isEmpty(valueStr)) {
                    editProfileItemLayout.showContent(profileDefaultValue, profileItemContentColor);
                } else {
                    if (valueStr.contains("$")) {
                        editProfileItemLayout.showContent(valueStr, profileItemContentColor);
                    } else if (mustacheBase instanceof MustacheManager.MustacheDisability
                            || mustacheBase instanceof MustacheManager.MustacheHaveChildren
                            || mustacheBase instanceof MustacheManager.MustacheHavePets) {
                        // Line breaks are removed for these three sets before the text is shown.
                        valueStr = valueStr.replaceAll("[\r\n]", "");
                        if (valueStr.toLowerCase().contains(ViewUtils.getString(R.string.leave_this_blank))) {
                            editProfileItemLayout.showContent(editStr, colorPrimary);
                        } else {
                            editProfileItemLayout.showContent(valueStr, profileItemContentColor);
                        }
                    } else {
                        if (valueStr.toLowerCase().contains(ViewUtils.getString(R.string.leave_this_blank))) {
                            editProfileItemLayout.showContent(editStr, colorPrimary);
                        } else {
                            editProfileItemLayout.showContent(valueStr, profileItemContentColor);
                        }
                    }
                    // Multi-select rows are redrawn from the combined index so the row lists every
                    // picked label, replacing the text set just above.
                    if (mustacheBase instanceof MustacheManager.MustacheDisability) {
                        String myDisability = mMustacheManager.getDisability().getAllMustacheDataSingleLine(index, ";", ViewUtils.getString(R.string.browse_default_living_with_value));
                        myDisability = StringUtils.liveWithNoParenthese(myDisability);
                        if (myDisability.toLowerCase().contains(ViewUtils.getString(R.string.leave_this_blank))) {
                            editProfileItemLayout.showContent(editStr, colorPrimary);
                        } else {
                            editProfileItemLayout.showContent(myDisability, profileItemContentColor);
                        }
                    } else if (mustacheBase instanceof MustacheManager.MustacheLanguage) {
                        String languages = mMustacheManager.getLanguage().getAllMustacheDataSingleLine(index, ";", ViewUtils.getString(R.string.browse_default_living_with_value));
                        if (languages.toLowerCase().contains(ViewUtils.getString(R.string.leave_this_blank))) {
                            editProfileItemLayout.showContent(editStr, colorPrimary);
                        } else {
                            editProfileItemLayout.showContent(languages, profileItemContentColor);
                        }
                    }
                }

                //set http请求参数
                String parm = getHttpRequestParam(mustacheBase, value);
                // getHttpRequestParam also writes its argument into the bean; with isTotal it is
                // called again with the index, which overwrites the first write.
                if (isTotal) {
                    parm = getHttpRequestParam(mustacheBase, index + "");
                }

                //isTotal 时提交 index
                if (isTotal) {
                    value = index + "";
                }
                // Writes the submitted value into the bean once more, so for isTotal rows the bean
                // holds the index string.
                updateProfileNewValue(mustacheBase, value);

                // The bean has already been updated when the request goes out; the failure paths
                // restore originalValue, captured when the row was tapped.
                userProfileBeanCall = RestClient.updateProfile(parm, value);
                userProfileBeanCall.enqueue(new CustomCallBack<UserProfileBean>() {
                    @Override
                    public void onSuccess(Call<UserProfileBean> call, UserProfileBean response) {
                        Log.i("test", response.toString());
                        if (updateProfileSuccessCallBack != null) {
                            updateProfileSuccessCallBack.updateProfileSuccess();
                        }
                        AnalyticsHelper.logEvent("Me_Details_Edit successful");
                    }

                    @Override
                    public void onFailure(Call<UserProfileBean> call, Throwable t) {
                        super.onFailure(call, t);
                        if (NetworkUtil.isNetworkAvaliable(App.getInstance())) {
                            ToastUtils.textToastOnce(App.getInstance(), R.string.network_offline);
                        } else {
                            ToastUtils.textToastOnce(App.getInstance(), R.string.network_offline_msg);
                        }
                        // Transport failure shows a network toast, then restores the row, the
                        // selection and the bean field.
                        setOriginalProfileValue(editProfileItemLayout, mustacheBase, originalValue);
                    }

                    @Override
                    public void onError(BaseBean baseBean) {
                        setOriginalProfileValue(editProfileItemLayout, mustacheBase, originalValue);
                    }

                    @Override
                    public void onFinish(Call<UserProfileBean> call) {

                    }
                });
                // The chain advances right away, without waiting for the request to finish.
                showNextItem();
            }
        }, max, false, false, false, false, false, dataSet, false);
    }

    /**
     * Builds the unanswered-row queue; the order of the checks is the order the chain visits the
     * rows. Rows that have a resource flag are checked for visibility first, and the others are
     * added when their text alone equals editStr.
     */
    private void initChooseItem() {
        if (epLivingWith.getVisibility() == View.VISIBLE) {
            if (editStr.equals(epLivingWith.getText()))
                chooseList.add(epLivingWith);
        }
        if (epPositiveSince.getVisibility() == View.VISIBLE
                && editStr.equals(epPositiveSince.getText()))
            chooseList.add(epPositiveSince);
        if (epAnnualIncome.getVisibility() == View.VISIBLE
                && editStr.equals(epAnnualIncome.getText()))
            chooseList.add(epAnnualIncome);
        if (epNetWorth.getVisibility() == View.VISIBLE
                && editStr.equals(epNetWorth.getText()))
            chooseList.add(epNetWorth);
        if (epRelationshipStatus.getVisibility() == View.VISIBLE
                && editStr.equals(epRelationshipStatus.getText()))
            chooseList.add(epRelationshipStatus);
        // Rows without a feature flag are not checked for visibility.
        if (editStr.equals(epHeight.getText()))
            chooseList.add(epHeight);
        if (editStr.equals(epBodyType.getText()))
            chooseList.add(epBodyType);
        if (editStr.equals(epEyeColor.getText()))
            chooseList.add(epEyeColor);
        if (editStr.equals(epHairColor.getText()))
            chooseList.add(epHairColor);
        if (editStr.equals(epSign.getText()))
            chooseList.add(epSign);
        if (epEducation.getVisibility() == View.VISIBLE
                && editStr.equals(epEducation.getText()))
            chooseList.add(epEducation);
        if (editStr.equals(epEthnicity.getText()))
            chooseList.add(epEthnicity);
        if (editStr.equals(epLanguages.getText()))
            chooseList.add(epLanguages);
        if (epPoliticalBeliefs.getVisibility() == View.VISIBLE
                && editStr.equals(epPoliticalBeliefs.getText()))
            chooseList.add(epPoliticalBeliefs);
        if (epReligion.getVisibility() == View.VISIBLE
                && editStr.equals(epReligion.getText()))
            chooseList.add(epReligion);
        if (epOccupation.getVisibility() == View.VISIBLE
                && editStr.equals(epOccupation.getText()))
            chooseList.add(epOccupation);
        if (editStr.equals(epSmoking.getText()))
            chooseList.add(epSmoking);
        if (editStr.equals(epDrinking.getText()))
            chooseList.add(epDrinking);
        if (editStr.equals(epHaveChildren.getText()))
            chooseList.add(epHaveChildren);
        if (epWantChildren.getVisibility() == View.VISIBLE
                && editStr.equals(epWantChildren.getText()))
            chooseList.add(epWantChildren);
        if (epHavePets.getVisibility() == View.VISIBLE
                && editStr.equals(epHavePets.getText()))
            chooseList.add(epHavePets);
    }

    /**
     * Opens the next unanswered row after a save, starting from the head of chooseList.
     */
    private void showNextItem() {
        if (chooseList.size() > 0) {
            // Waits 300 ms on the app handler before simulating a tap on the head row.
            App.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again because rows may have left the list during the delay;
                    // onClickEvent then removes the row it opens.
                    if (!CollectionUtils.isEmpty(chooseList)) {
                        onClickEvent(chooseList.get(0));
                    }
                }
            }, 300);
        }
    }

    /**
     * Maps the option set's class to the server field name and, as a side effect, stores the value
     * in the matching bean field. A set type not listed returns an empty name and changes nothing.
     */
    private String getHttpRequestParam(MustacheBase mustacheBase, String value) {
        String parm = "";
        if (mustacheBase instanceof MustachePositiveSince) {
            parm = "positive_since";
            userProfileBean.getAbout().setPositive_since(value);
        } else if (mustacheBase instanceof MustacheManager.MustacheEthnicity) {
            parm = "ethnicity";
            userProfileBean.getDetail().getBasics().setEthnicity(value);
        } else if (mustacheBase instanceof MustacheManager.MustacheHeight) {
            parm = "height";
            userProfileBean.getDetail().getBasics().setHeight(value);
        } else if (mustacheBase instanceof MustacheManager.MustacheDrinking) {
            parm = "drinker";
            userProfileBean.getDetail().getLifestyle().setDrinking(value);
        } else if (mustacheBase instanceof MustacheManager.MustacheHaveChildren) {
            parm = "have_children";
            userProfileBean.getDetail().getLifestyle().setHave_children(value);
        } else if (mustacheBase instanceof MustacheManager.MustacheHavePets) {
            parm = "pets";
            userProfileBean.getDetail().getLifestyle().setHave_pets(value);
        } else if (mustacheBase instanceof MustacheManager.MustacheLanguage) {
            parm = "language";
            userProfileBean.getDetail().getPersonalinfo().setLanguage(value);
        } else if (mustacheBase instanceof MustacheManager.MustacheHairColor) {
            parm = "hair";
            userProfileBean.getDetail().getBasics().setHair_color(value);
        } else if (mustacheBase instanceof MustacheManager.MustacheEyeColor) {
            parm = "eyes";
            userProfileBean.getDetail().getBasics().setEyes_color(value);
        } else if (mustacheBase instanceof MustacheManager.MustacheTransgender) {
            parm = "transgender_type";
            userProfileBean.getDetail().getBasics().setTransgender_type(value);
        } else if (mustacheBase instanceof MustacheManager.MustacheBodyType) {
            parm = "body";
            userProfileBean.getDetail().getBasics().setBody_type(value);
        } else if (mustacheBase instanceof MustacheManager.MustacheCarBrand) {
            parm = "car_owner";
            userProfileBean.getDetail().getOther().setCar_owner(value);
        } else if (mustacheBase instanceof MustacheManager.MustacheWeight) {
            parm = "weight";
            userProfileBean.getDetail().getBasics().setWeight(value);
        } else if (mustacheBase instanceof MustacheManager.MustacheBikeType) {
            parm = "m_type";
            userProfileBean.getAbout().setM_type(value);
        } else if (mustacheBase instanceof MustacheManager.MustacheNetWorth) {
            parm = "net_worth";
            userProfileBean.getDetail().getWorth().setNet_worth(value);
        } else if (mustacheBase instanceof MustacheManager.MustacheEducation) {
            parm = "education";
            userProfileBean.getDetail().getPersonalinfo().setEducation(value);
        } else if (mustacheBase instanceof MustacheManager.MustacheOccupation) {
            parm = "occupation";
            userProfileBean.getDetail().getPersonalinfo().setOccupation(value);
        } else if (mustacheBase instanceof MustacheManager.MustacheIncome || mustacheBase instanceof MustacheManager.MustacheIncomeNew) {
            parm = "type";
            userProfileBean.getDetail().getWorth().setIncome(value);
        } else if (mustacheBase instanceof MustacheManager.MustacheSmoking) {
            parm = "smoker";
            userProfileBean.getDetail().getLifestyle().setSmoking(value);
        } else if (mustacheBase instanceof MustacheManager.MustacheDisability) {
            parm = "disability";
            userProfileBean.getAbout().setDisability(value);
        } else if (mustacheBase instanceof MustacheManager.MustacheWantChildren) {
            parm = "want_children";
            userProfileBean.getDetail().getLifestyle().setWant_children(value);
        } else if (mustacheBase instanceof MustacheManager.MustacheReligion) {
            parm = "religion";
            userProfileBean.getDetail().getPersonalinfo().setReligion(value);
        } else if (mustacheBase instanceof MustacheManager.MustacheRidingHabits) {
            parm = "passenger_type";
            userProfileBean.getAbout().setPassenger_type(value);
        } else if (mustacheBase instanceof MustacheManager.MustacheAstrologicalSign) {
            parm = "astrological_sign";
            userProfileBean.getDetail().getPersonalinfo().setAstrological_sign(value);
        } else if (mustacheBase instanceof MustacheManager.MustacheMusic) {
            parm = "enjoy_music";
            // Music is written straight to the public field rather than through a setter.
            userProfileBean.getDetail().getPersonalinfo().enjoy_music = value;
        } else if (mustacheBase instanceof MustacheManager.MustacheInterestIn) {
            parm = "i_interested_in";
            userProfileBean.getDetail().getOther().setI_interested_in(value);
        } else if (mustacheBase instanceof MustacheManager.MustacheDistance) {
            parm = "distance";
            userProfileBean.getDetail().getPersonalinfo().setDistance(value);
        } else if (mustacheBase instanceof MustacheManager.MustachePolitical) {
            parm = "political_beliefs";
            userProfileBean.getDetail().getPersonalinfo().setPolitical(value);
        } else if (mustacheBase instanceof MustacheManager.MustachePersonality) {
            parm = "personality";
            userProfileBean.getDetail().getPersonalinfo().setPersonality(value);
        }
        return parm;
    }

    /**
     * Restores a row after a failed save: the shared selection goes back to originalValue, the row
     * text is redrawn, then the bean field is restored for the listed set types.
     */
    private void setOriginalProfileValue(EditProfileItemLayout editProfileItemLayout, MustacheBase mustacheBase, String originalValue) {
        mustacheBase.selected = originalValue;
        String displayStr = mustacheBase.getData();
        String default_str = ViewUtils.getString(R.string.mustache_data_default_value);
        String edit_str = ViewUtils.getString(R.string.label_edit);
        int edit_color = ViewUtils.getColor(R.color.colorPrimary);
        // The lookup text is shown unless it is empty, equals the placeholder, or the original
        // value contains the leave_this_blank string; otherwise the row shows the label_edit text,
        // not the add label, in the primary colour.
        if ((!TextUtils.isEmpty(displayStr) && !displayStr.equals(default_str))
                && (TextUtils.isEmpty(originalValue) || !originalValue.toLowerCase().contains(ViewUtils.getString(R.string.leave_this_blank)))) {
            editProfileItemLayout.showContent(displayStr, profileItemContentColor);
        } else {
            editProfileItemLayout.showContent(edit_str, edit_color);
        }

        // Distance is restored into the about part here, while getHttpRequestParam wrote it into
        // the personal-info part.
        if (mustacheBase instanceof MustachePositiveSince) {
            userProfileBean.getAbout().setPositive_since(originalValue);
        } else if (mustacheBase instanceof MustacheManager.MustacheEthnicity) {
            userProfileBean.getDetail().getBasics().setEthnicity(originalValue);
        } else if (mustacheBase instanceof MustacheManager.MustacheHeight) {
            userProfileBean.getDetail().getBasics().setHeight(originalValue);
        } else if (mustacheBase instanceof MustacheManager.MustacheDrinking) {
            userProfileBean.getDetail().getLifestyle().setDrinking(originalValue);
        } else if (mustacheBase instanceof MustacheManager.MustacheHaveChildren) {
            userProfileBean.getDetail().getLifestyle().setHave_children(originalValue);
        } else if (mustacheBase instanceof MustacheManager.MustacheHavePets) {
            userProfileBean.getDetail().getLifestyle().setHave_pets(originalValue);
        } else if (mustacheBase instanceof MustacheManager.MustacheLanguage) {
            userProfileBean.getDetail().getPersonalinfo().setLanguage(originalValue);
        } else if (mustacheBase instanceof MustacheManager.MustacheHairColor) {
            userProfileBean.getDetail().getBasics().setHair_color(originalValue);
        } else if (mustacheBase instanceof MustacheManager.MustacheEyeColor) {
            userProfileBean.getDetail().getBasics().setEyes_color(originalValue);
        } else if (mustacheBase instanceof MustacheManager.MustacheTransgender) {
            userProfileBean.getDetail().getBasics().setTransgender_type(originalValue);
        } else if (mustacheBase instanceof MustacheManager.MustacheBodyType) {
            userProfileBean.getDetail().getBasics().setBody_type(originalValue);
        } else if (mustacheBase instanceof MustacheManager.MustacheCarBrand) {
            userProfileBean.getDetail().getOther().setCar_owner(originalValue);
        } else if (mustacheBase instanceof MustacheManager.MustacheWeight) {
            userProfileBean.getDetail().getBasics().setWeight(originalValue);
        } else if (mustacheBase instanceof MustacheManager.MustacheBikeType) {
            userProfileBean.getAbout().setM_type(originalValue);
        } else if (mustacheBase instanceof MustacheManager.MustacheNetWorth) {
            userProfileBean.getDetail().getWorth().setNet_worth(originalValue);
        } else if (mustacheBase instanceof MustacheManager.MustacheEducation) {
            userProfileBean.getDetail().getPersonalinfo().setEducation(originalValue);
        } else if (mustacheBase instanceof MustacheManager.MustacheOccupation) {
            userProfileBean.getDetail().getPersonalinfo().setOccupation(originalValue);
        } else if (mustacheBase instanceof MustacheManager.MustacheIncome) {
            userProfileBean.getDetail().getWorth().setIncome(originalValue);
        } else if (mustacheBase instanceof MustacheManager.MustacheSmoking) {
            userProfileBean.getDetail().getLifestyle().setSmoking(originalValue);
        } else if (mustacheBase instanceof MustacheManager.MustacheWantChildren) {
            userProfileBean.getDetail().getLifestyle().setWant_children(originalValue);
        } else if (mustacheBase instanceof MustacheManager.MustacheReligion) {
            userProfileBean.getDetail().getPersonalinfo().setReligion(originalValue);
        } else if (mustacheBase instanceof MustacheManager.MustacheAstrologicalSign) {
            userProfileBean.getDetail().getPersonalinfo().setAstrological_sign(originalValue);
        } else if (mustacheBase instanceof MustacheManager.MustacheDistance) {
            userProfileBean.getAbout().setDistance(originalValue);
        } else if (mustacheBase instanceof MustacheManager.MustacheMusic) {
            userProfileBean.getDetail().getPersonalinfo().enjoy_music = originalValue;
        } else if (mustacheBase instanceof MustacheManager.MustacheInterestIn) {
            userProfileBean.getDetail().getOther().setI_interested_in(originalValue);
        }
    }

    /**
     * Writes the submitted value into the bean field for the picked option set. It runs after
     * getHttpRequestParam, so for isTotal rows the index string replaces what that method wrote.
     */
    private void updateProfileNewValue(MustacheBase mustacheBase, String value) {
        if (mustacheBase instanceof MustachePositiveSince) {
            userProfileBean.getAbout().setPositive_since(value);
        } else if (mustacheBase instanceof MustacheManager.MustacheEthnicity) {
            userProfileBean.getDetail().getBasics().setEthnicity(value);
        } else if (mustacheBase instanceof MustacheManager.MustacheHeight) {
            userProfileBean.getDetail().getBasics().setHeight(value);
        } else if (mustacheBase instanceof MustacheManager.MustacheDrinking) {
            userProfileBean.getDetail().getLifestyle().setDrinking(value);
        } else if (mustacheBase instanceof MustacheManager.MustacheMusic) {
            userProfileBean.getDetail().getPersonalinfo().enjoy_music = value;
        } else if (mustacheBase instanceof MustacheManager.MustacheHaveChildren) {
            userProfileBean.getDetail().getLifestyle().setHave_children(value);
        } else if (mustacheBase instanceof MustacheManager.MustacheHavePets) {
            userProfileBean.getDetail().getLifestyle().setHave_pets(value);
        } else if (mustacheBase instanceof MustacheManager.MustacheLanguage) {
            userProfileBean.getDetail().getPersonalinfo().setLanguage(value);
        } else if (mustacheBase instanceof MustacheManager.MustacheHairColor) {
            userProfileBean.getDetail().getBasics().setHair_color(value);
        } else if (mustacheBase instanceof MustacheManager.MustacheEyeColor) {
            userProfileBean.getDetail().getBasics().setEyes_color(value);
        } else if (mustacheBase instanceof MustacheManager.MustacheTransgender) {
            userProfileBean.getDetail().getBasics().setTransgender_type(value);
        } else if (mustacheBase instanceof MustacheManager.MustacheBodyType) {
            userProfileBean.getDetail().getBasics().setBody_type(value);
        } else if (mustacheBase instanceof MustacheManager.MustacheCarBrand) {
            userProfileBean.getDetail().getOther().setCar_owner(value);
        } else if (mustacheBase instanceof MustacheManager.MustacheWeight) {
            userProfileBean.getDetail().getBasics().setWeight(value);
        } else if (mustacheBase instanceof MustacheManager.MustacheBikeType) {
            userProfileBean.getAbout().setM_type(value);
        } else if (mustacheBase instanceof MustacheManager.MustacheNetWorth) {
            userProfileBean.getDetail().getWorth().setNet_worth(value);
        } else if (mustacheBase instanceof MustacheManager.MustacheEducation) {
            userProfileBean.getDetail().getPersonalinfo().setEducation(value);
        } else if (mustacheBase instanceof MustacheManager.MustacheOccupation) {
            userProfileBean.getDetail().getPersonalinfo().setOccupation(value);
        } else if (mustacheBase instanceof MustacheManager.MustacheIncome) {
            userProfileBean.getDetail().getWorth().setIncome(value);
        } else if (mustacheBase instanceof MustacheManager.MustacheSmoking) {
            userProfileBean.getDetail().getLifestyle().setSmoking(value);
        } else if (mustacheBase instanceof MustacheManager.MustacheWantChildren) {
            userProfileBean.getDetail().getLifestyle().setWant_children(value);
        } else if (mustacheBase instanceof MustacheManager.MustacheReligion) {
            userProfileBean.getDetail().getPersonalinfo().setReligion(value);
        } else if (mustacheBase instanceof MustacheManager.MustacheAstrologicalSign) {
            userProfileBean.getDetail().getPersonalinfo().setAstrological_sign(value);
        } else if (mustacheBase instanceof MustacheManager.MustacheDistance) {
            userProfileBean.getAbout().setDistance(value);
        }
    }

}
