/*
 * An Android activity that shows the outcome of a lookup by the id passed in the "searchId" intent
 * extra, then lets the user apply to join or send an invite. An action string, taken from
 * AppConstants.ActionHolder.action on resume or from a received broadcast, picks one of four GET
 * searches and sets searchType before the request is sent. The user, classInfo and school beans
 * and the class-name edit text are shared by the package-visible show and request methods, which
 * the callback and listener objects are handed this activity to reach. Every request checks
 * connectivity first, clears the session user's sub list and resets the shared HttpManager base
 * URL before calling request. showClassPicker opens a dialog that lists classes, and the listeners
 * it wires up receive the same list.
 */
package com.synerex.kids.certificate.ui_new;

import android.app.Dialog;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.http.request.HttpManager;
import com.http.request.HttpMethod;
import com.synerex.kids.certificate.AppConstants;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfClass;
import com.synerex.kids.certificate.bean.UnicmfSchool;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.ui.BaseActivity;
import com.synerex.kids.certificate.util.AppLogger;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ValidationUtils;
import com.synerex.kids.certificate.view.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResult extends BaseActivity implements View.OnClickListener {
    private TextView titleView;
    /**
     * The label and visibility of this button change with each result or not-found screen. The
     * invite and apply methods make it unclickable before sending, and nothing in this class makes
     * it clickable again.
     */
    Button actionButton;
    private TextView resultView;
    private TextView resultIdView;
    private TextView descView;
    private TextView nonFindView;
    private ListView roleListView;
    private SearchResultAdapter resultAdapter;
    private LayoutInflater inflater;
    private List<SearchItem> searchResults;
    private String searchId;
    /**
     * Starts as "" in initViews and takes the current searchId each time one of the not-found
     * screens is shown.
     */
    String lastSearchId;
    private LinearLayout contactsLayout;
    /**
     * Filled from the default display in initViews and used only to size the class picker dialog.
     */
    DisplayMetrics displayMetrics;
    /**
     * Free text sent as "extroContent". applyJoinClass and inviteParentOrBaby refuse to send while
     * it is visible and empty.
     */
    EditText classNameEdit;
    private RelativeLayout classYuanLayout;
    private TextView classYuanNameView;
    private RelativeLayout userLayout;
    private RoundedImageView userIconView;
    private TextView userNameView;
    /**
     * Set to 1 for class, 2 for school, 3 for baby and 4 for teacher just before the matching
     * search. Nothing in this class reads it.
     */
    int searchType;
    List<UnicmfClass> classList;

    /**
     * These beans start as empty instances rather than null, so the show and request methods can
     * test their getters directly. Which of them has its login name, pid or name set decides the
     * branch taken.
     */
    UnicmfUser user=new UnicmfUser();
    UnicmfClass classInfo=new UnicmfClass();
    UnicmfSchool school=new UnicmfSchool();
    UnicmfClass selectedClass=new UnicmfClass();
    String remark;
    /**
     * Each holds a copy of the text sent as "extroContent" by the matching request. They are
     * written here but never read in this class.
     */
    String applyExtraContent;
    String inviteExtraContent;
    /**
     * Only one picker dialog is kept. showClassPicker dismisses the previous one before it builds
     * a new one.
     */
    Dialog classDialog;

    @Override
    public void initViews() {
        // The layout must be set before bindViews looks up views. The result list must exist
        // before the adapter is attached, because getCount reads it at once.
        setContentView(R.layout.myactivity_search_result);
        lastSearchId="";
        inflater=LayoutInflater.from(this);
        // Each search sends this value as its "param" query value, and the result and not-found
        // texts append it.
        searchId=this.getIntent().getStringExtra("searchId");
        displayMetrics=new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        bindViews();
        searchResults=new ArrayList<>();
        classList=new ArrayList<>();
        resultAdapter=new SearchResultAdapter();
        roleListView.setAdapter(resultAdapter);
        // searchResults is empty and nothing in this class adds to it, so the role list starts
        // empty.
        refreshAdapter();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page and session that onResume starts, so the two calls must stay
        // paired.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    public void setListener() {
        actionButton.setOnClickListener(new SearchResultInviteClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlBack:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initBroadcastFilter(IntentFilter intentFilter) {
        super.initBroadcastFilter(intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // finish() only schedules the close, so the search dispatch below still runs during this
        // resume.
        if (AppConstants.ActionHolder.enabled) {
            SearchResult.this.finish();
        }
        // Maps the stored action to a search type. Any other value, or an empty one, starts no
        // search.
        if(ValidationUtils.isNotEmpty(AppConstants.ActionHolder.action)) {
            if (AppConstants.ActionHolder.action.equals("APPLY_YUAN")) {
                searchType=2;
                searchSchool();
            } else if (AppConstants.ActionHolder.action.equals("APPLY_CLASS")) {
                searchType=1;
                searchClass();
            } else if (AppConstants.ActionHolder.action.equals("APPLY_BABY")) {
                searchType=3;
                searchBaby();
            }  else if (AppConstants.ActionHolder.action.equals("INVITE_TEA_TEA")) {
                searchType=4;
                searchTeacher();
            }
        }
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onReceive(String action, int resultCode, Bundle receiverData) {
        AppLogger.error("SearchResult action:" + action);
        // Same mapping as onResume, but keyed on the broadcast action. The superclass handler runs
        // only after the search has been started.
        if(action.equals("APPLY_YUAN")) {
            searchType=2;
            searchSchool();
        } else if(action.equals("APPLY_CLASS")) {
            searchType=1;
            searchClass();
        } else if(action.equals("APPLY_BABY")) {
            searchType=3;
            searchBaby();
        }  else if (action.equals("INVITE_TEA_TEA")) {
            searchType=4;
            searchTeacher();
        }
        super.onReceive(action, resultCode, receiverData);
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText(getString(R.string.mystr_search_result_title));
        titleView.setTextColor(getResources().getColor(R.color.black));
        contactsLayout = (LinearLayout) findViewById (R.id.ll_tongxunlu);
        descView = (TextView) this.findViewById(R.id.text_desc);
        resultIdView = (TextView) this.findViewById(R.id.text_result_by_id);
        resultView = (TextView) this.findViewById(R.id.text_result);
        nonFindView = (TextView) this.findViewById(R.id.text_result_non_find);
        roleListView = (ListView) this.findViewById(R.id.listview_role);
        classNameEdit=(EditText)this.findViewById(R.id.etclassname);
        actionButton = (Button) this.findViewById(R.id.btnLogin);
        classYuanLayout=(RelativeLayout) this.findViewById(R.id.rl_class_yuan);
        classYuanNameView=(TextView) this.findViewById(R.id.text_class_yuan_name);
        userLayout=(RelativeLayout)this.findViewById(R.id.rl_user);
        userIconView=(RoundedImageView) this.findViewById(R.id.userIcon);
        userNameView=(TextView) this.findViewById(R.id.text_user_name);
        userIconView.setOval(true);
        userIconView.setMask(true);
    }

    private void refreshAdapter() {
        resultAdapter.notifyDataSetChanged();
    }

    private void searchClass() {
        // Connectivity is checked before the progress dialog is created, so an early return never
        // leaves a dialog showing.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast(getResources().getString(R.string.login_error));
            return;
        }
        // The progress dialog is not dismissed in this class.
        createProgressDialog(getResources().getString(R.string.pull_to_refresh_refreshing_label));
        final UnicmfUser currentUser = AppSession.getInstance().getCurrentUser();
        // This clears a list on the session's shared current user, not a local copy, and every
        // request method here does the same.
        currentUser.getSubList().clear();
        // HttpManager is a shared instance, so the base URL must be set again before each request.
        // The call passes only a path.
        HttpManager.getInstance().setUrl("http://n30.api.kidsapp.example");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("param", searchId);
        // Class or teacher lookup. The callback object is given this activity, so it can read and
        // update its fields.
        HttpManager.getInstance().request(this, "/v6/address/searchTeaOrClass.do", params, HttpMethod.GET,
                new SearchResultLookupCallback(this));
    }

    private void searchBaby() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast(getResources().getString(R.string.login_error));
            return;
        }
        createProgressDialog(getResources().getString(R.string.pull_to_refresh_refreshing_label));
        final UnicmfUser currentUser = AppSession.getInstance().getCurrentUser();
        currentUser.getSubList().clear();
        HttpManager.getInstance().setUrl("http://n30.api.kidsapp.example");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("param", searchId);
        // Parent or baby lookup, handled by a callback specific to users.
        HttpManager.getInstance().request(this, "/v6/address/searchParentOrBaby.do", params, HttpMethod.GET,
                new SearchResultUserCallback(this));
    }

    private void searchSchool() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast(getResources().getString(R.string.login_error));
            return;
        }
        createProgressDialog(getResources().getString(R.string.pull_to_refresh_refreshing_label));
        final UnicmfUser currentUser = AppSession.getInstance().getCurrentUser();
        currentUser.getSubList().clear();
        HttpManager.getInstance().setUrl("http://n30.api.kidsapp.example");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("param", searchId);
        // School or principal lookup, with its own school callback.
        HttpManager.getInstance().request(this, "/v6/address/searchKingOrSchool.do", params, HttpMethod.GET,
                new SearchResultSchoolCallback(this));
    }

    private void searchTeacher() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast(getResources().getString(R.string.login_error));
            return;
        }
        // Unlike the other searches, the progress text here is a literal string rather than a
        // string resource.
        createProgressDialog("加载中...");
        final UnicmfUser currentUser = AppSession.getInstance().getCurrentUser();
        currentUser.getSubList().clear();
        HttpManager.getInstance().setUrl("http://n30.api.kidsapp.example");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("param", searchId);
        HttpManager.getInstance().request(this, "/v6/address/searchTeaByPhoneOrId.do",
                params, HttpMethod.GET, new SearchResultUserOnlyCallback(this));
    }

    /**
     * The network check runs first. The class-name field is required only while it is visible on
     * screen.
     */
    final void applyJoinClass() {
        if(!NetworkUtils.isNetworkAvailable(this)) {
            showToast(getResources().getString(R.string.login_error));
            return;
        }
        if(classNameEdit.getVisibility()==View.VISIBLE) {
            if(TextUtils.isEmpty(classNameEdit.getText().toString())) {
                showToast(getResources().getString(R.string.mystr_input_class_notempty));
                return;
            }
        }
        // Blocking the button before the request keeps repeated taps from sending duplicate
        // applications.
        actionButton.setClickable(false);
        final UnicmfUser currentUser = AppSession.getInstance().getCurrentUser();
        currentUser.getSubList().clear();
        HttpManager.getInstance().setUrl("http://n30.api.kidsapp.example");
        Map<String, Object> params = new HashMap<String, Object>();
        // fromId is the session's current user and babyId is the logged-in user. Both are read
        // straight from AppSession.
        params.put("fromId", AppSession.getInstance().getCurrentUser().getPid());
        params.put("babyId", AppSession.getInstance().getLoginUser().getPid());
        // A found person takes precedence over a found class. Extra text is checked after trimming
        // but sent untrimmed, so "  A1 " passes the check and is sent as "  A1 ".
        if(user!=null && user.getPid()!=null) {
            params.put("toId", user.getPid());
            if(ValidationUtils.isNotEmpty(classNameEdit.getText().toString().trim())) {
                params.put("extroContent", classNameEdit.getText().toString());
                applyExtraContent=classNameEdit.getText().toString();
            }
        } else if(classInfo!=null && classInfo.getPid()!=null) {
            params.put("classId", classInfo.getPid());
            if(classInfo.creatorId!=null) {
                params.put("toId", classInfo.creatorId);
            }
        }
        HttpManager.getInstance().request(this, "/v6/msg/applyJoinClass.do", params, HttpMethod.GET,
                new SearchInviteCallback(this));
    }

    final void inviteParentOrBaby() {
        // This is the reverse order of applyJoinClass: the text check runs before the network
        // check, so an empty field is reported even when offline.
        if(classNameEdit.getVisibility()==View.VISIBLE) {
            if(TextUtils.isEmpty(classNameEdit.getText().toString())) {
                showToast(getResources().getString(R.string.mystr_input_baby_notempty));
                return;
            }
        }
        if(!NetworkUtils.isNetworkAvailable(this)) {
            showToast(getResources().getString(R.string.login_error));
            return;
        }
        actionButton.setClickable(false);
        final UnicmfUser currentUser = AppSession.getInstance().getCurrentUser();
        currentUser.getSubList().clear();
        HttpManager.getInstance().setUrl("http://n30.api.kidsapp.example");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("fromId", AppSession.getInstance().getCurrentUser().getPid());
        // type is fixed at "0", and classId comes from the logged-in user rather than from the
        // search result.
        params.put("type", "0");
        params.put("classId", AppSession.getInstance().getLoginUser().getClassId());
        // A non-empty parentId marks the found user as a baby, so both ids are sent. For example,
        // parentId "" has length 0 and falls to the else branch, which sends the user's own pid as
        // parentId.
        if (null != user.getParentId() && user.getParentId().length() > 0) {
            params.put("babyId", user.getPid());
            params.put("parentId", user.getParentId());
        } else {
            params.put("parentId", user.getPid());
        }
        // Extra text is optional here and is stored in inviteExtraContent once it has been added.
        if(ValidationUtils.isNotEmpty(classNameEdit.getText().toString())) {
            params.put("extroContent", classNameEdit.getText().toString());
            inviteExtraContent=classNameEdit.getText().toString();
        }
        HttpManager.getInstance().request(this, "/v6/msg/inviteParentOrBaby.do", params, HttpMethod.GET,
                new ParentInviteCallback(this));
    }

    /**
     * A teacher invite needs no text input, only connectivity.
     */
    final void inviteTeacher() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast(getResources().getString(R.string.login_error));
            return;
        }
        actionButton.setClickable(false);
        final UnicmfUser currentUser = AppSession.getInstance().getCurrentUser();
        currentUser.getSubList().clear();
        HttpManager.getInstance().setUrl("http://n30.api.kidsapp.example");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("fromId", AppSession.getInstance().getCurrentUser().getPid());
        params.put("type", "0");
        params.put("classId", AppSession.getInstance().getLoginUser().getClassId());
        // The phone number and id go out only when the found user has a login name. Otherwise the
        // request carries only the sender and class.
        if(user!=null && user.getLoginName()!=null) {
            params.put("toPhone", user.getLoginName());
            params.put("toId", user.getPid());
        }
        HttpManager.getInstance().request(this, "/v6/msg/inviteTea1.do", params, HttpMethod.GET,
                new TeacherInviteCallback(this));
    }

    /**
     * This call shows no progress dialog and does not block the button. It asks for the current
     * user's joined classes with its own callback.
     */
    final void loadJoinedClasses() {
        if(!NetworkUtils.isNetworkAvailable(this)) {
            showToast(getResources().getString(R.string.login_error));
            return;
        }
        final UnicmfUser currentUser = AppSession.getInstance().getCurrentUser();
        currentUser.getSubList().clear();
        HttpManager.getInstance().setUrl("http://n30.api.kidsapp.example");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mainUserId", AppSession.getInstance().getCurrentUser().getPid());
        HttpManager.getInstance().request(this, "/v6/address/getJoinClassList.do", params, HttpMethod.GET,
                new ClassListCallback(this));
    }

    /**
     * isClass holds a class id, despite its name, and is added as classId only when it is
     * non-empty.
     */
    final void applyJoinSchool(String isClass) {
        if(!NetworkUtils.isNetworkAvailable(this)) {
            showToast(getResources().getString(R.string.login_error));
            return;
        }
        final UnicmfUser currentUser = AppSession.getInstance().getCurrentUser();
        currentUser.getSubList().clear();
        HttpManager.getInstance().setUrl("http://n30.api.kidsapp.example");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("fromId", AppSession.getInstance().getCurrentUser().getPid());
        // A found user with a login name takes precedence. Otherwise a school with a name sends
        // its kingId as toId and its pid as schoolId.
        if(user!=null && user.getLoginName()!=null) {
            params.put("toId", user.getPid());
            if(ValidationUtils.isNotEmpty(classNameEdit.getText().toString())) {
                params.put("extroContent", classNameEdit.getText().toString());
            }
        } else if(school!=null && school.getCnName()!=null) {
            params.put("toId", school.getKingId());
            params.put("schoolId", school.getPid());
        }
        if(ValidationUtils.isNotEmpty(isClass)) {
            params.put("classId", isClass);
        }
        HttpManager.getInstance().request(this, "/v6/msg/applyJoinSchool.do", params, HttpMethod.GET,
                new SearchResultInviteCallback(this));
    }

    /**
     * The applicant layout: either a found user's login and name on two lines, or the class id
     * label and class name.
     */
    final void showClassResult() {
        actionButton.setText(getString(R.string.mystr_applyfor));
        nonFindView.setVisibility(View.GONE);
        if(user!=null && user.getLoginName()!=null) {
            // The pipe joins the two values and is then turned into a newline. For example, "138"
            // and "A" become "138|A" and then display as "138" over "A".
            String userDescription=user.getLoginName()+"|"+user.getCnName();
            resultView.setText(userDescription.replace("|", "\n"));
        } else if(classInfo!=null && classInfo.getName()!=null) {
            resultIdView.setText(getString(R.string.mystr_classid)+searchId);
            classYuanLayout.setVisibility(View.VISIBLE);
            classYuanNameView.setText(classInfo.getName());
        }
    }

    /**
     * The user branch shows the login and name and changes the input hint. The second branch runs
     * only when the login name is null but cnName is set.
     */
    final void showInviteBabyResult() {
        actionButton.setText(getString(R.string.mystr_invite));
        nonFindView.setVisibility(View.GONE);
        if(user!=null && user.getLoginName()!=null) {
            String userDescription=user.getLoginName()+"|"+user.getCnName();
            resultView.setText(userDescription.replace("|", "\n"));
            classNameEdit.setHint(getString(R.string.mystr_input_baby_name3));
        } else if(user!=null && user.getCnName()!=null) {
            resultIdView.setText(getString(R.string.mystr_baby_id)+searchId);
            userLayout.setVisibility(View.VISIBLE);
            userNameView.setText(user.getName());
            // The icon path is appended to a fixed file host. The baby drawable is shown while
            // loading and again if loading fails.
            Glide.with(this).load("http://file.kidsapp.example" + user.getIconUrl()).placeholder(R.drawable.ic_baby).error(R.drawable.ic_baby).into(userIconView);
        }
    }

    final void showSchoolResult() {
        actionButton.setText(getString(R.string.mystr_applyfor));
        nonFindView.setVisibility(View.GONE);
        if(user!=null && user.getLoginName()!=null) {
            String userDescription=user.getLoginName()+"|"+user.getCnName();
            resultView.setText(userDescription.replace("|", "\n"));
        } else if(school!=null && school.getCnName()!=null) {
            resultIdView.setText(getString(R.string.mystr_yuan_id)+searchId);
            classYuanLayout.setVisibility(View.VISIBLE);
            classYuanNameView.setText(school.schoolName);
        }
    }

    /**
     * Unlike showInviteBabyResult, the user row and icon are shown after the if/else, so they
     * appear whichever branch ran.
     */
    final void showTeacherResult() {
        actionButton.setText(getString(R.string.mystr_invite));
        nonFindView.setVisibility(View.GONE);
        if(user!=null && user.getLoginName()!=null) {
            String userDescription=user.getLoginName()+"|"+user.getCnName();
            resultView.setText(userDescription.replace("|", "\n"));
        } else if(user!=null && user.getCnName()!=null) {
            resultIdView.setText(getString(R.string.mystr_baby_id)+searchId);
        }
        userLayout.setVisibility(View.VISIBLE);
        userNameView.setText(user.getName());
        Glide.with(this).load("http://file.kidsapp.example" + user.getIconUrl()).placeholder(R.drawable.ic_teach).error(R.drawable.ic_teach).into(userIconView);
    }

    /**
     * Shows the not-found view and prefixes searchId with a label chosen by the same four action
     * strings used for dispatch.
     */
    final void showTypeHint() {
        nonFindView.setVisibility(View.VISIBLE);
        if(ValidationUtils.isNotEmpty(AppConstants.ActionHolder.action)) {
            if (AppConstants.ActionHolder.action.equals("APPLY_YUAN")) {
                resultIdView.setText(getString(R.string.mystr_invite_ok_6)+searchId);
            } else if (AppConstants.ActionHolder.action.equals("APPLY_CLASS")) {
                resultIdView.setText(getString(R.string.mystr_classid)+searchId);
            } else if (AppConstants.ActionHolder.action.equals("APPLY_BABY")) {
                resultIdView.setText(getString(R.string.mystr_baby)+searchId);
            } else if (AppConstants.ActionHolder.action.equals("INVITE_TEA_TEA")) {
                resultIdView.setText(getString(R.string.mystr_role_teacher)+searchId);
            }
        }
        descView.setText(getResources().getString(R.string.mystr_search_result));
    }

    /**
     * The four not-found screens all clear the result texts, show the action button with an invite
     * label and record lastSearchId. They differ only in the message and the button text.
     */
    final void showNotFoundTeacher() {
        nonFindView.setText("");
        resultView.setText("");
        // The teacher and baby messages start with the searched id. The keyword and principal
        // messages do not include it.
        descView.setText(searchId+ getString(R.string.mystr_search_fail1));
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText(getString(R.string.mystr_invite_teacher));
        lastSearchId=searchId;
    }

    final void showNotFoundByKeyword() {
        nonFindView.setText("");
        resultView.setText("");
        descView.setText(getString(R.string.mystr_search_fail2));
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText(getString(R.string.mystr_invite_teacher));
        lastSearchId=searchId;
    }

    final void showNotFoundBaby() {
        nonFindView.setText("");
        resultView.setText("");
        descView.setText(searchId+getString(R.string.mystr_search_fail3));
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText(getString(R.string.mystr_btn_invite_baby));
        lastSearchId=searchId;
    }

    final void showNotFoundSchoolLeader() {
        nonFindView.setText("");
        resultView.setText("");
        descView.setText(getString(R.string.mystr_search_fail4));
        // Colour the hint red from the 15th character to the end
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(descView.getText().toString());
        // SPAN_EXCLUSIVE_EXCLUSIVE stops text inserted at either edge of the span from taking on
        // the red. For a 20-character message, characters 14 to 19 are coloured.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), 14, descView.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        descView.setText(spannableStringBuilder);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText(getString(R.string.mystr_invite_yuanzhang));
        lastSearchId=searchId;
    }

    /**
     * The dialog is shown before its content view and size are set, and those window attributes
     * are applied to the dialog while it is already showing.
     */
    protected void showClassPicker(final List<UnicmfClass> lists) {
        dismissDialog(classDialog);
        classDialog = new Dialog(this, R.style.FullHeightDialog);
        // Touches outside the dialog do not close it, so only its buttons and the key listener can
        // end it.
        classDialog.setCanceledOnTouchOutside(false);
        classDialog.setOnKeyListener(new SearchResultKeyListener(this));
        classDialog.show();

        View v = View.inflate(this, R.layout.select_class_dialog, null);
        Window window = classDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is the screen width minus 100 px, and height is half the screen height minus 50
        // using integer division. On a 1080x1920 screen this gives 980 x 910.
        lp.width = (int)displayMetrics.widthPixels-100;
        lp.height=(int)displayMetrics.heightPixels/2-50;
        window.setContentView(v);
        window.setAttributes(lp);

        // btn_ok is relabelled with the pass text and btn_add, made visible, with the confirm-join
        // text.
        Button sonnButton=(Button) window.findViewById(R.id.btn_ok);
        Button endButton=(Button) window.findViewById(R.id.btn_add);
        endButton.setVisibility(View.VISIBLE);
        endButton.setText(getString(R.string.mystr_sure_join));
        sonnButton.setText(getString(R.string.mystr_pass));
        Button closeButton=(Button) window.findViewById(R.id.btn_close);
        ListView classListView=(ListView)window.findViewById(R.id.lv_class_list);
        TextView dialogTitle=(TextView)window.findViewById(R.id.tv_dialog_title);
        dialogTitle.setText(getString(R.string.mystr_select_class_yuan));
        ClassSelectAdapter adapter=new ClassSelectAdapter(lists);
        classListView.setAdapter(adapter);
        // The item listener receives both the list and the adapter, and the confirm listener
        // receives the same list, so they share one set of class objects.
        classListView.setOnItemClickListener(new SearchResultClassItemClickListener(this, lists, adapter));
        closeButton.setOnClickListener(new SearchResultClearClickListener(this));
        sonnButton.setOnClickListener(new SearchResultSearchClickListener(this));
        endButton.setOnClickListener(new SearchResultConfirmClickListener(this, lists));
    }

    /**
     * Safe to call with null or with a dialog that is already hidden. Only a showing dialog is
     * dismissed.
     */
    protected void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Backed directly by searchResults, so callers must call refreshAdapter after changing that
     * list.
     */
    private class SearchResultAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return searchResults.size();
        }

        @Override
        public Object getItem(int position) {
            return searchResults.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            SearchItemViewHolder viewHolder = null;
            SearchItem item = searchResults.get(position);
            // New rows are inflated with a null parent and get a holder in their tag. Recycled
            // rows reuse that holder and skip the view lookups.
            if (convertView == null) {
                view=inflater.inflate(R.layout.item_search_result_list, null);
                viewHolder = new SearchItemViewHolder();
                viewHolder.icon = (RoundedImageView) view.findViewById(R.id.userIcon);
                viewHolder.nameView = (TextView) view.findViewById(R.id.text_name);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (SearchItemViewHolder) view.getTag();
            }
            // The icon styling is applied again on every bind, so recycled and new rows look the
            // same.
            viewHolder.icon.setOval(true);
            viewHolder.icon.setBorderColor(getResources().getColor(R.color.color_e3e4e4));
            viewHolder.icon.setBorderWidth(R.dimen.left_img);
            viewHolder.icon.setMask(true);
            viewHolder.nameView.setText(item.name);
            return view;
        }
    }
    private class SearchItemViewHolder {
        RoundedImageView icon;
        TextView nameView;
    }

    class SearchItem {
        String name;
    }

    /**
     * Keeps the caller's list reference, so changes made through the listeners that share it
     * appear on the next redraw.
     */
    class ClassSelectAdapter extends BaseAdapter {
        List<UnicmfClass> classes;
        public ClassSelectAdapter(List<UnicmfClass> classes) {
            this.classes=classes;
        }
        @Override
        public int getCount() {
            // A null list counts as empty. getItem does not check for null.
            return classes==null?0:classes.size();
        }

        @Override
        public Object getItem(int position) {
            return classes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ClassItemViewHolder viewHolder=null;
            if(convertView==null) {
                viewHolder=new ClassItemViewHolder();
                convertView=inflater.inflate(R.layout.select_class_dialog_item, null);
                viewHolder.text=(TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.checkBox=(CheckBox) convertView.findViewById(R.id.cb_sel);
                convertView.setTag(viewHolder);
            } else {
                viewHolder=(ClassItemViewHolder)convertView.getTag();
            }
            UnicmfClass classItem=(UnicmfClass)classes.get(position);
            viewHolder.text.setText(classItem.getClassName());
            // Only a select value of 1 ticks the box. The box is set in both cases, so a recycled
            // row never keeps a stale tick.
            if(classItem.getSelect()==1) {
                viewHolder.checkBox.setChecked(true);
            } else {
                viewHolder.checkBox.setChecked(false);
            }
            return convertView;
        }
    }

    private class ClassItemViewHolder {
        TextView text;
        CheckBox checkBox;
    }
}
