/*
 * Shows the signed-in user's family groups as swipeable pages, each a family tree of six relative
 * slots, with the selected family's babies in a horizontal list below. onResume calls
 * loadFamilies, which fetches the families and passes the first to selectFamily; swiping the flow
 * also calls selectFamily, which stores the family in the shared `family` field, rebuilds the baby
 * list and updates the page dots. A slot tap either fetches that member's relations
 * (loadFamilyDetail, showRelationDialog, addRelation, then a reload) or starts an invite.
 * `family`, the six title-layout fields and static state in FamilyState and ShareConstants tie
 * these steps together.
 */
package com.synerex.kids.certificate.ui_new;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.global.FamilyState;
import com.synerex.kids.certificate.global.ShareConstants;
import com.synerex.kids.certificate.adapter.BabyAdapter;
import com.synerex.kids.certificate.bean.TempRelation;
import com.synerex.kids.certificate.bean.UnicmfFamily;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.util.CircleCropTransformation;
import com.synerex.kids.certificate.adapter.UploadGridAdapter;
import com.synerex.kids.certificate.util.AppLogger;
import com.http.request.NetworkUtils;
import com.synerex.kids.certificate.util.ValidationUtils;
import com.synerex.kids.certificate.ui.BaseActivity;
import com.synerex.kids.certificate.view.ListViewForScrollView;
import com.network.http.client.A2Constant;
import com.network.http.client.A2HttpClient;
import com.network.http.client.A2HttpKey;
import com.network.http.client.A2HttpListener;
import com.network.http.client.A2JSONUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.taptwo.android.widget.ViewFlow;

public class BabyGroup extends BaseActivity implements View.OnClickListener {
    /**
     * Position of the family last chosen by selectFamily.
     */
    int currentIndex;
    /**
     * Rows shown by friendsListView; the item click listener indexes this list by row position, so
     * it must hold the same entries in the same order the adapter draws.
     */
    List<UnicmfUser> babyUsers = new ArrayList<>();
    /**
     * Replaced wholesale by each successful loadFamilies; one babyFlow page per entry, and
     * selectFamily indexes into it.
     */
    List<UnicmfFamily> families = new ArrayList<>();
    LayoutInflater inflater;
    ViewPager babyPager;
    ViewFlow babyFlow;
    private ListViewForScrollView friendsListView;
    FriendAdapter friendsAdapter;
    /**
     * Adapter for the swipeable family pages; it reads `families` directly, so it must be notified
     * after that list changes.
     */
    FamilyAdapter babyFlowAdapter;

    LinearLayoutManager babyLayoutManager;
    BabyAdapter babyAdapter;

    ProgressBar progressBar;
    LinearLayout pointsLayout ;
    int lastIndex ;
    LinearLayout nonAddedUserLayout ;
    /**
     * At most one relation dialog is kept; showRelationDialog dismisses the previous one before
     * creating a new one.
     */
    Dialog relationDialog ;

    private ImageView centerImage ;
    /**
     * These six fields are never bound in initIDs; each is set by FamilyAdapter's click listener
     * for its slot just before onClick reads its visibility, so they always refer to the page that
     * was last tapped.
     */
    private LinearLayout yeyeTitleLayout ;
    private LinearLayout nainaiTitleLayout ;
    private LinearLayout waigongTitleLayout ;
    private LinearLayout waipoTitleLayout ;
    private LinearLayout fatherTitleLayout ;
    private LinearLayout motherTitleLayout ;
    /**
     * Currently selected family. It starts as an empty object, so canInvite sees a null relation
     * type and returns false until a real family is selected. onClick, canInvite and
     * updateBabyLayout all read this field.
     */
    UnicmfFamily family ;
    private Button addFriendsButton ;
    RecyclerView babyRecycler ;
    ScrollView scrollView;
    private RelativeLayout settingLayout ;
    private LinearLayout parentLayout ;
    private RelativeLayout leftLayout ;
    private RelativeLayout yeyeLayout ;

    private RelativeLayout babyListLayout;
    private TextView titleView ;
    /**
     * Screen size in pixels, used to centre the baby list and to size the relation dialog.
     */
    private DisplayMetrics dm ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.myactivity_baby_group);
        // Filled before initIDs so that the global-layout callback registered there can read the
        // screen width.
        dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        initIDs();
        setListener();
    }

    @Override
    protected void initIDs(){
        super.initIDs();

        currentIndex = 0 ;
        family = new UnicmfFamily();
        inflater = LayoutInflater.from(this);

        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText(getString(R.string.mystr_baby_group_title));
        titleView.setTextColor(getResources().getColor(R.color.black));
        settingLayout = (RelativeLayout) findViewById(R.id.rl_setting_main);
        parentLayout = (LinearLayout) findViewById(R.id.llParent);
        leftLayout = (RelativeLayout) findViewById(R.id.rl_left);
        yeyeLayout = (RelativeLayout) findViewById(R.id.rl_yeye);
        babyPager = (ViewPager) findViewById(R.id.vp_baby_group);
        pointsLayout = (LinearLayout) findViewById(R.id.ll_points);
        centerImage = (ImageView) findViewById(R.id.img_center);
        babyRecycler = (RecyclerView) findViewById(R.id.id_rv_babys);
        babyListLayout = (RelativeLayout) findViewById(R.id.rl_baby_list);
        friendsListView = (ListViewForScrollView) findViewById(R.id.listview_friends);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        addFriendsButton = (Button) findViewById(R.id.btn_add_friends);

        babyFlow = (ViewFlow) findViewById(R.id.vp_baby_group2);
        babyFlowAdapter = new FamilyAdapter();
        babyFlow.setAdapter(babyFlowAdapter);
        // Swiping to another page makes that family current, so taps on the tree and invite
        // wording follow the visible page.
        babyFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
            @Override
            public void onSwitched(View view, int position) {
                selectFamily(position);
            }
        });

        addFriendsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BabyGroup.this,AddBaby.class) ;
                // The extra is only attached when true; a receiver reading it with a false default
                // sees the same value either way.
                if(canInvite()){
                    intent.putExtra("canInvite", canInvite());
                }
                startActivity(intent);
            }
        });

        nonAddedUserLayout = (LinearLayout) findViewById(R.id.ll_non_added_user);
        scrollView = (ScrollView) findViewById(R.id.sv_baby_group);

        //添加宝宝列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Placeholder horizontal manager; selectFamily installs a fresh one together with each
        // family's baby adapter.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        babyRecycler.setLayoutManager(layoutManager);

        friendsAdapter = new FriendAdapter();

        friendsListView.setAdapter(friendsAdapter);

        friendsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the detail screen for the tapped row, tagging where it came from.
                UnicmfUser user = babyUsers.get(position);
                Intent intent = new Intent(BabyGroup.this,OtherUserDetail.class);
                intent.putExtra("UnicmfUser",user);
                intent.putExtra("fromActivity","BabyGroup");
                startActivity(intent);
            }
        });

        // This runs after the recycler's first layout pass only: updateBabyLayout sets a layout
        // param, which lays the page out again; selectFamily re-runs it for each family.
        babyRecycler.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        babyRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        updateBabyLayout();
                    }
                });
    }

    @Override
    protected void initListener(){
        super.initListener();
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onResume(){
        super.onResume();
        MobclickAgent.a(TAG);
        MobclickAgent.b(this);
        // Refetching on every resume means families added or changed on other screens, such as
        // AddBaby or the invite flow, appear when the user returns.
        loadFamilies();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.b(TAG);
        MobclickAgent.a(this);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlBack:
                this.finish();
                break;
            case R.id.rl_yeye:
                // getVisibility() == 0 is View.VISIBLE, which FamilyAdapter sets only when the
                // slot's member id is non-empty.
                if (yeyeTitleLayout.getVisibility() == 0){
                    // The last argument is the slot code sent as "type": father 1, mother 2, yeye
                    // 3, nainai 4, waigong 5, waipo 6. These match the relation-type strings that
                    // decide which star FamilyAdapter shows.
                    loadFamilyDetail(family.getPid(),family.getRelationType(),family.getGrandpaId(),3);
                }else if (family.getRelationType()!=null && (family.getRelationType().equals("1")
                        || family.getRelationType().equals("2"))){
                    // The action and slot code are written to shared static fields alongside the
                    // intent, so they must be set before startActivity.
                    ShareConstants.currentAction = "INVITE_FAMILY_MEMBER" ;
                    FamilyState.inviteRelation = 3;
                    Intent intent = new Intent(BabyGroup.this,InviteByBabyFriends.class) ;
                    intent.putExtra("title",getString(R.string.invite_yeye));
                    // Only the family's first baby is passed; the extra is left out when the baby
                    // list is null or empty.
                    if (family.getBabyList()!=null && family.getBabyList().size()>0){
                        intent.putExtra("baby",(Serializable)family.getBabyList().get(0));
                    }
                    startActivity(intent);
                }
                break;
            case R.id.rl_nainai:
                if (nainaiTitleLayout.getVisibility() == 0){
                    loadFamilyDetail(family.getPid(),family.getRelationType(),family.getGrandmaId(),4);
                }else if (family.getRelationType()!=null && (family.getRelationType().equals("1")
                        || family.getRelationType().equals("2"))){
                    ShareConstants.currentAction = "INVITE_FAMILY_MEMBER" ;
                    FamilyState.inviteRelation = 4;
                    Intent intent = new Intent(BabyGroup.this,InviteByBabyFriends.class) ;
                    intent.putExtra("title",getString(R.string.mystr_invite_nainai));
                    if (family.getBabyList()!=null && family.getBabyList().size()>0){
                        intent.putExtra("baby",(Serializable)family.getBabyList().get(0));
                    }
                    startActivity(intent);
                }
                break;
            case R.id.rl_father:
                if (fatherTitleLayout.getVisibility() == 0){
                    loadFamilyDetail(family.getPid(),family.getRelationType(),family.getFatherId(),1);
                }else if (family.getRelationType()!=null && (family.getRelationType().equals("1")
                        || family.getRelationType().equals("2"))){
                    ShareConstants.currentAction = "INVITE_FAMILY_MEMBER" ;
                    FamilyState.inviteRelation = 1;
                    Intent intent = new Intent(BabyGroup.this,InviteByBabyFriends.class) ;
                    intent.putExtra("title",getString(R.string.mystr_invite_father));
                    if (family.getBabyList()!=null && family.getBabyList().size()>0){
                        intent.putExtra("baby",(Serializable)family.getBabyList().get(0));
                    }
                    startActivity(intent);
                }
                break;
            case R.id.rl_waigong:
                if (waigongTitleLayout.getVisibility() == 0){
                    loadFamilyDetail(family.getPid(),family.getRelationType(),family.getMaternalGrandpaId(),5);
                }else if (family.getRelationType()!=null && (family.getRelationType().equals("1")
                        || family.getRelationType().equals("2"))){
                    ShareConstants.currentAction = "INVITE_FAMILY_MEMBER" ;
                    FamilyState.inviteRelation = 5;
                    Intent intent = new Intent(BabyGroup.this,InviteByBabyFriends.class) ;
                    intent.putExtra("title",getString(R.string.mystr_invite_waigong));
                    if (family.getBabyList()!=null && family.getBabyList().size()>0){
                        intent.putExtra("baby",(Serializable)family.getBabyList().get(0));
                    }
                    startActivity(intent);
                }
                break;
            case R.id.rl_waipo:
                if (waipoTitleLayout.getVisibility() == 0){
                    loadFamilyDetail(family.getPid(),family.getRelationType(),family.getMaternalGrandmaId(),6);
                }else if (family.getRelationType()!=null && (family.getRelationType().equals("1")
                        || family.getRelationType().equals("2"))){
                    ShareConstants.currentAction = "INVITE_FAMILY_MEMBER" ;
                    FamilyState.inviteRelation = 6;
                    Intent intent = new Intent(BabyGroup.this,InviteByBabyFriends.class) ;
                    intent.putExtra("title",getString(R.string.mystr_invite_waipo));
                    if (family.getBabyList()!=null && family.getBabyList().size()>0){
                        intent.putExtra("baby",(Serializable)family.getBabyList().get(0));
                    }
                    startActivity(intent);
                }
                break;
            case R.id.rl_mother:
                if (motherTitleLayout.getVisibility() == 0){
                    loadFamilyDetail(family.getPid(),family.getRelationType(),family.getMotherId(),2);
                }else if (family.getRelationType()!=null && (family.getRelationType().equals("1")
                        || family.getRelationType().equals("2"))){
                    ShareConstants.currentAction = "INVITE_FAMILY_MEMBER" ;
                    FamilyState.inviteRelation = 2;
                    Intent intent = new Intent(BabyGroup.this,InviteByBabyFriends.class) ;
                    intent.putExtra("title",getString(R.string.mystr_invite_mother));
                    if (family.getBabyList()!=null && family.getBabyList().size()>0){
                        intent.putExtra("baby",(Serializable)family.getBabyList().get(0));
                    }
                    startActivity(intent);
                }
                break;
            case R.id.rl_close:
                this.finish();
                break ;
            case R.id.ll_non_added_user:
                // Empty-state tap: opens AddBaby without the canInvite extra.
                Intent intent = new Intent(BabyGroup.this,AddBaby.class) ;
                startActivity(intent);
                break ;
            default:
                break;
        }
    }

    /**
     * Caches one family page's views so a recycled page is rebound without repeated findViewById
     * calls.
     */
    private class FamilyViewHolder{
        RelativeLayout motherLayout;
        ImageView monther;
        ImageView motherStar;
        TextView inviteMonther;
        LinearLayout motherTitleLayout;
        RelativeLayout fatherLayout;
        ImageView father;
        ImageView fatherStar;
        TextView inviteFather;
        LinearLayout fatherTitleLayout;

        RelativeLayout yeyeLayout;
        ImageView yeye;
        ImageView yeyeStar;
        TextView inviteYeye;
        LinearLayout yeyeTitleLayout;
        RelativeLayout nainaiLayout;
        ImageView nainai;
        ImageView nainaiStar;
        TextView inviteNainai;
        LinearLayout nainaiTitleLayout;

        RelativeLayout waigongLayout;
        ImageView waigong;
        ImageView waigongStar;
        TextView inviteWaigong;
        LinearLayout waigongTitleLayout;
        RelativeLayout waipoLayout;
        ImageView waipo;
        ImageView waipoStar;
        TextView inviteWaipo;
        LinearLayout waipoTitleLayout;

        ImageView leftIcon ;
        ImageView rightIcon ;
        RelativeLayout rightLayout ;
    }

    private class FriendViewHolder{
        ImageView friendImage ;
        TextView friendName ;
        TextView dayNumber ;
    }

    /**
     * Supplies one family-tree page per entry in `families`, recycling page views through
     * FamilyViewHolder.
     */
    class FamilyAdapter extends BaseAdapter{

        private FamilyAdapter() {}

        @Override
        public int getCount() {
            return families.size();
        }

        @Override
        public Object getItem(int position) {
            return families.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FamilyViewHolder viewHolder = null ;
            // This local shadows the activity's `family` field for this page's data, but canInvite
            // still reads the field, so invite wording on every page follows the currently
            // selected family.
            final UnicmfFamily family = families.get(position);
            if(convertView == null){
                convertView = inflater.inflate(R.layout.include_baby_group, null);
                viewHolder = new FamilyViewHolder() ;

                viewHolder.yeye = (ImageView) convertView.findViewById(R.id.img_yeye);
                viewHolder.yeyeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_yeye);
                viewHolder.yeyeTitleLayout = (LinearLayout) convertView.findViewById(R.id.ll_yeye_title);

                viewHolder.nainaiLayout = (RelativeLayout) convertView.findViewById(R.id.rl_nainai);
                viewHolder.nainai = (ImageView) convertView.findViewById(R.id.img_nainai);
                viewHolder.nainaiTitleLayout = (LinearLayout) convertView.findViewById(R.id.ll_nainai_title);

                viewHolder.leftIcon = (ImageView) convertView.findViewById(R.id.img_left);
                viewHolder.fatherLayout = (RelativeLayout) convertView.findViewById(R.id.rl_father);
                viewHolder.father = (ImageView) convertView.findViewById(R.id.img_father);
                viewHolder.fatherTitleLayout = (LinearLayout) convertView.findViewById(R.id.ll_father_title);

                viewHolder.rightLayout = (RelativeLayout) convertView.findViewById(R.id.rl_right);
                viewHolder.waigongLayout = (RelativeLayout) convertView.findViewById(R.id.rl_waigong);
                viewHolder.waigong = (ImageView) convertView.findViewById(R.id.img_waigong);
                viewHolder.waigongTitleLayout = (LinearLayout) convertView.findViewById(R.id.ll_waigong_title);

                viewHolder.waipoLayout = (RelativeLayout) convertView.findViewById(R.id.rl_waipo);
                viewHolder.waipo = (ImageView) convertView.findViewById(R.id.img_waipo);
                viewHolder.waipoTitleLayout = (LinearLayout) convertView.findViewById(R.id.ll_waipo_title);

                viewHolder.rightIcon = (ImageView) convertView.findViewById(R.id.img_right);
                viewHolder.motherLayout = (RelativeLayout) convertView.findViewById(R.id.rl_mother);
                viewHolder.monther = (ImageView) convertView.findViewById(R.id.img_monther);
                viewHolder.motherTitleLayout = (LinearLayout) convertView.findViewById(R.id.ll_mother_title);

                viewHolder.inviteMonther = (TextView) convertView.findViewById(R.id.tv_invite_monther);
                viewHolder.inviteFather = (TextView) convertView.findViewById(R.id.tv_invite_father);
                viewHolder.inviteYeye = (TextView) convertView.findViewById(R.id.tv_invite_yeye);
                viewHolder.inviteNainai = (TextView) convertView.findViewById(R.id.tv_invite_nainai);
                viewHolder.inviteWaigong = (TextView) convertView.findViewById(R.id.tv_invite_waigong);
                viewHolder.inviteWaipo = (TextView) convertView.findViewById(R.id.tv_invite_waipo);

                viewHolder.yeyeStar = (ImageView) convertView.findViewById(R.id.star_yeye);
                viewHolder.nainaiStar = (ImageView) convertView.findViewById(R.id.star_nainai);
                viewHolder.fatherStar = (ImageView) convertView.findViewById(R.id.star_father);
                viewHolder.waigongStar = (ImageView) convertView.findViewById(R.id.star_waigong);
                viewHolder.waipoStar = (ImageView) convertView.findViewById(R.id.star_waipo);
                viewHolder.motherStar = (ImageView) convertView.findViewById(R.id.star_mother);

                convertView.setTag(viewHolder);
            }else{
                viewHolder = (FamilyViewHolder) convertView.getTag();
            }

            if (family!=null){
                if (ValidationUtils.isNotEmpty(family.getFatherId())){
                    viewHolder.father.setBackgroundResource(R.drawable.baby_group_father);
                    viewHolder.fatherTitleLayout.setVisibility(View.VISIBLE);
                    viewHolder.inviteFather.setVisibility(View.GONE);
                    // Example: a viewer with relation type "1" gets the father star lit on a page
                    // where a father id exists; the other five stars stay hidden.
                    if (family.getRelationType()!=null && family.getRelationType().equals("1")){
                        viewHolder.fatherStar.setVisibility(View.VISIBLE);
                    }else{
                        viewHolder.fatherStar.setVisibility(View.GONE);
                    }
                }else{
                    viewHolder.father.setBackgroundResource(R.drawable.group_name_bg);
                    viewHolder.fatherTitleLayout.setVisibility(View.GONE);
                    viewHolder.inviteFather.setVisibility(View.VISIBLE);
                    viewHolder.fatherStar.setVisibility(View.VISIBLE);
                    // When the viewer cannot invite, the slot just names the role, and onClick
                    // will also ignore taps on it.
                    if (!canInvite()){
                        viewHolder.inviteFather.setText(getString(R.string.mystr_father));
                    }else{
                        viewHolder.inviteFather.setText(getString(R.string.mystr_invite_father));
                    }
                }

                if (ValidationUtils.isNotEmpty(family.getMotherId())){
                    viewHolder.monther.setBackgroundResource(R.drawable.baby_group_monther);
                    viewHolder.motherTitleLayout.setVisibility(View.VISIBLE);
                    viewHolder.inviteMonther.setVisibility(View.GONE);
                    if (family.getRelationType()!=null && family.getRelationType().equals("2")){
                        viewHolder.motherStar.setVisibility(View.VISIBLE);
                    }else{
                        viewHolder.motherStar.setVisibility(View.GONE);
                    }
                }else{
                    viewHolder.monther.setBackgroundResource(R.drawable.group_name_bg);
                    viewHolder.motherTitleLayout.setVisibility(View.GONE);
                    viewHolder.inviteMonther.setVisibility(View.VISIBLE);
                    if (!canInvite()){
                        viewHolder.inviteMonther.setText(getString(R.string.mystr_mother));
                    }else{
                        viewHolder.inviteMonther.setText(getString(R.string.mystr_invite_mother));
                    }
                }

                if (ValidationUtils.isNotEmpty(family.getGrandpaId())){
                    viewHolder.yeye.setBackgroundResource(R.drawable.baby_group_yeye);
                    viewHolder.yeyeTitleLayout.setVisibility(View.VISIBLE);
                    viewHolder.inviteYeye.setVisibility(View.GONE);
                    if (family.getRelationType()!=null && family.getRelationType().equals("3")){
                        viewHolder.yeyeStar.setVisibility(View.VISIBLE);
                    }else{
                        viewHolder.yeyeStar.setVisibility(View.GONE);
                    }
                }else{
                    viewHolder.yeye.setBackgroundResource(R.drawable.group_name_bg);
                    viewHolder.yeyeTitleLayout.setVisibility(View.GONE);
                    viewHolder.inviteYeye.setVisibility(View.VISIBLE);
                    if (!canInvite()){
                        viewHolder.inviteYeye.setText(getString(R.string.mystr_yeye));
                    }else{
                        viewHolder.inviteYeye.setText(getString(R.string.invite_yeye));
                    }
                }

                if (ValidationUtils.isNotEmpty(family.getGrandmaId())){
                    viewHolder.nainai.setBackgroundResource(R.drawable.baby_group_nainai);
                    viewHolder.nainaiTitleLayout.setVisibility(View.VISIBLE);
                    viewHolder.inviteNainai.setVisibility(View.GONE);
                    if (family.getRelationType()!=null && family.getRelationType().equals("4")){
                        viewHolder.nainaiStar.setVisibility(View.VISIBLE);
                    }else{
                        viewHolder.nainaiStar.setVisibility(View.GONE);
                    }
                }else{
                    viewHolder.nainai.setBackgroundResource(R.drawable.group_name_bg);
                    viewHolder.nainaiTitleLayout.setVisibility(View.GONE);
                    viewHolder.inviteNainai.setVisibility(View.VISIBLE);
                    if (!canInvite()){
                        viewHolder.inviteNainai.setText(getString(R.string.mystr_nainai));
                    }else{
                        viewHolder.inviteNainai.setText(getString(R.string.mystr_invite_nainai));
                    }
                }

                if (ValidationUtils.isNotEmpty(family.getMaternalGrandpaId())){
                    viewHolder.waigong.setBackgroundResource(R.drawable.baby_group_waigong);
                    viewHolder.waigongTitleLayout.setVisibility(View.VISIBLE);
                    viewHolder.inviteWaigong.setVisibility(View.GONE);
                    if (family.getRelationType()!=null && family.getRelationType().equals("5")){
                        viewHolder.waigongStar.setVisibility(View.VISIBLE);
                    }else{
                        viewHolder.waigongStar.setVisibility(View.GONE);
                    }
                }else{
                    viewHolder.waigong.setBackgroundResource(R.drawable.group_name_bg);
                    viewHolder.waigongTitleLayout.setVisibility(View.GONE);
                    viewHolder.inviteWaigong.setVisibility(View.VISIBLE);
                    if (!canInvite()){
                        viewHolder.inviteWaigong.setText(getString(R.string.mystr_waigong));
                    }else{
                        viewHolder.inviteWaigong.setText(getString(R.string.mystr_invite_waigong));
                    }
                }


                if (ValidationUtils.isNotEmpty(family.getMaternalGrandmaId())){
                    viewHolder.waipo.setBackgroundResource(R.drawable.baby_group_waipo);
                    viewHolder.waipoTitleLayout.setVisibility(View.VISIBLE);
                    viewHolder.inviteWaipo.setVisibility(View.GONE);
                    if (family.getRelationType()!=null && family.getRelationType().equals("6")){
                        viewHolder.waipoStar.setVisibility(View.VISIBLE);
                    }else{
                        viewHolder.waipoStar.setVisibility(View.GONE);
                    }
                }else{
                    viewHolder.waipo.setBackgroundResource(R.drawable.group_name_bg);
                    viewHolder.waipoTitleLayout.setVisibility(View.GONE);
                    viewHolder.inviteWaipo.setVisibility(View.VISIBLE);
                    if (!canInvite()){
                        viewHolder.inviteWaipo.setText(getString(R.string.mystr_waipo));
                    }else{
                        viewHolder.inviteWaipo.setText(getString(R.string.mystr_invite_waipo));
                    }
                }

                // Listeners are set again on every bind, so a recycled page never keeps handlers
                // that capture another page's holder.
                final FamilyViewHolder holder = viewHolder;
                viewHolder.fatherLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Points the activity field at this page's title layout so onClick's
                        // visibility check tests the tapped page, not a previously bound one.
                        fatherTitleLayout = holder.fatherTitleLayout;
                        BabyGroup.this.onClick(v);
                    }
                });

                viewHolder.motherLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        motherTitleLayout = holder.motherTitleLayout;
                        BabyGroup.this.onClick(v);
                    }
                });

                viewHolder.yeyeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        yeyeTitleLayout = holder.yeyeTitleLayout;
                        BabyGroup.this.onClick(v);
                    }
                });

                viewHolder.nainaiLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nainaiTitleLayout = holder.nainaiTitleLayout;
                        BabyGroup.this.onClick(v);
                    }
                });

                viewHolder.waigongLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        waigongTitleLayout = holder.waigongTitleLayout;
                        BabyGroup.this.onClick(v);
                    }
                });

                viewHolder.waipoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        waipoTitleLayout = holder.waipoTitleLayout;
                        BabyGroup.this.onClick(v);
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * Lists the entries of `babyUsers` with avatar, name and a relation label.
     */
    class FriendAdapter extends BaseAdapter{

        private FriendAdapter() {}

        @Override
        public int getCount() {
            return babyUsers.size();
        }

        @Override
        public Object getItem(int position) {
            return babyUsers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FriendViewHolder viewHolder = null ;
            UnicmfUser user = babyUsers.get(position);
            if(convertView == null){
                convertView = inflater.inflate(R.layout.item_baby_group_friends, null);
                viewHolder = new FriendViewHolder() ;

                viewHolder.friendImage = (ImageView) convertView.findViewById(R.id.img_head);
                viewHolder.friendName = (TextView) convertView.findViewById(R.id.text_name);
                viewHolder.dayNumber = (TextView) convertView.findViewById(R.id.text_relation);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (FriendViewHolder) convertView.getTag();
            }

            // The user's icon path is appended to a fixed host prefix; Glide shows a placeholder
            // until the image loads and crops the result to a circle.
            String iconUrl = "http://file.example"+user.getIconUrl();
            Glide.with(BabyGroup.this).load(iconUrl).placeholder(R.drawable.registered_parents).transform(new CircleCropTransformation(BabyGroup.this)).into(viewHolder.friendImage);
            viewHolder.friendName.setText(user.getCnName());

            // Only relation "7" and "8" set a label; any other value leaves the TextView
            // unchanged, which on a recycled row keeps the previous row's label.
            if(user.getRelation()!=null){
                if(user.getRelation().equals("7")){
                    viewHolder.dayNumber.setText(getString(R.string.mystr_ralation_1));
                }else if(user.getRelation().equals("8")){
                    viewHolder.dayNumber.setText(getString(R.string.mystr_ralation_2));
                }
            }
            return convertView;
        }
    }

    /**
     * True only when the selected family's relation type is "1" or "2", the same two codes onClick
     * requires before opening an invite screen. A null type gives false.
     */
    private boolean canInvite(){
        if (family.getRelationType()!=null && family.getRelationType().equals("1")
                || family.getRelationType()!=null && family.getRelationType().equals("2")){
            return true ;
        }else{
            return false ;
        }
    }

    /**
     * Fetches all families for the current user and rebuilds the pages. It clears
     * FamilyState.familyId first, so no stale id survives when the result is empty or the request
     * fails. With no network, a toast is shown and the request is not made.
     */
    final void loadFamilies(){
        FamilyState.familyId = null ;
        if(!NetworkUtils.isNetworkAvailable(this)) {
            showToast(getResources().getString(R.string.login_error));
        } else {
            progressBar.setVisibility(View.VISIBLE);
            Map<String, Object> params = new HashMap<String, Object>();
            // Requires a signed-in user; the current user's pid identifies whose families are
            // returned.
            params.put("userId", AppSession.getInstance().getCurrentUser().getPid());
            A2HttpClient.getInstance().request(this, "/v7/address/getQytList.do", params, A2HttpKey.GET, new A2HttpListener() {
                @Override
                public void onA2Response(int statusCode, Map<String, List<String>> headers, String response) {
                    // The response is a JSON array; its entries fully replace the previous list.
                    UnicmfFamily models[] = A2JSONUtil.fromJson(response,UnicmfFamily[].class);
                    families.clear();
                    families.addAll(Arrays.asList(models));
                    if(families.size()>0) {
                        nonAddedUserLayout.setVisibility(View.GONE);
                        parentLayout.setVisibility(View.VISIBLE);
                        pointsLayout.setVisibility(View.VISIBLE);
                        // Resets the flow to its first page and selects the first family directly,
                        // so `family`, FamilyState.familyId and the baby list are set even before
                        // any swipe.
                        babyFlow.setSelection(0);
                        selectFamily(0);
                    }else{
                        // Empty result: the tree and dots are hidden and the empty-state view is
                        // shown. The adapter is notified so the flow drops any pages from the old
                        // list.
                        nonAddedUserLayout.setVisibility(View.VISIBLE);
                        parentLayout.setVisibility(View.GONE);
                        pointsLayout.setVisibility(View.GONE);
                        babyFlowAdapter.notifyDataSetChanged();
                    }
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onA2ErrorResponse(int statusCode, Map<String, List<String>> headers, String response, Throwable error) {
                    if(A2Constant.DEBUG) {
                        AppLogger.log("onA2ErrorResponse response:" + response);
                    }
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Makes families[position] current, publishes its pid through FamilyState.familyId for later
     * requests, and rebuilds the baby list. A new layout manager and a new BabyAdapter are
     * installed for each call, so no scroll state carries over between families. Finally it
     * updates the page dots and redraws the pages so invite wording matches the new family.
     */
    private void selectFamily(int position){
        currentIndex = position;
        family = families.get(position);

        FamilyState.familyId = family.getPid() ;

        babyLayoutManager = new LinearLayoutManager(this);
        babyLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        babyRecycler.setLayoutManager(babyLayoutManager);
        babyAdapter = new BabyAdapter(this, families.get(position).getBabyList());
        babyRecycler.setAdapter(babyAdapter);

        // Recentres immediately, because the one-time global-layout callback only covered the
        // first layout pass.
        updateBabyLayout();

        if(pointsLayout!=null){
            // Exactly one dot is enabled: the child at `position`. pointsLayout must have a child
            // for every index below families.size().
            for(int i=0; i<families.size();i++){
                if(i == position){
                    pointsLayout.getChildAt(position).setEnabled(true);
                }else{
                    pointsLayout.getChildAt(i).setEnabled(false);
                }
            }
        }
        // Redraw all pages, because labels rendered via canInvite depend on the newly selected
        // family.
        babyFlowAdapter.notifyDataSetChanged();
    }

    /**
     * Centres the baby list by giving its container a left margin when the estimated list width is
     * less than the screen width. If the list is as wide as the screen or wider, the existing
     * layout params are left untouched.
     */
    final void updateBabyLayout(){
        if(family!=null && family.getBabyList().size()>0){
            // Each baby is counted as one image width plus half an image width, in pixels.
            // Example: a 90 px image and 3 babies give 3 × (90 + 45) = 405. On a 1080 px screen,
            // moveX = (1080 − 405) / 2 = 337 after integer division.
            int babyListWidth =(int) (family.getBabyList().size() * (getResources().getDimension(R.dimen.babygroup_baby_img_width)+ getResources().getDimension(R.dimen.babygroup_baby_img_width)/2));
            int moveX = (dm.widthPixels - babyListWidth)/2;
            AppLogger.log("MyUtil.dip2px(this,getResources().getDimension(R.dimen.babygroup_baby_img_width)):"+ UploadGridAdapter.dpToPx(this,getResources().getDimension(R.dimen.babygroup_baby_img_width)));
            AppLogger.log("babyListWidthbabyListWidthbabyListWidthbabyListWidth:" + babyListWidth);
            AppLogger.log("dm.widthPixels:" + dm.widthPixels);
            AppLogger.log("moveXmoveXmoveXmoveXmoveXmoveXmoveX:" + moveX);
            // The margin is only applied when it comes out positive; a list at least as wide as
            // the screen keeps its previous margin.
            if(babyListWidth < dm.widthPixels){
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(moveX, 0, 0, 0);
                babyListLayout.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Requests the relation options for one member of the selected family and opens the selection
     * dialog when any come back. Only relationId, the slot code and FamilyState.familyId are sent.
     */
    final void loadFamilyDetail(String fid,String relationType,final String relationId,int relation){
        if(!NetworkUtils.isNetworkAvailable(this)) {
            showToast(getResources().getString(R.string.login_error));
        } else {
            progressBar.setVisibility(View.VISIBLE);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userId", relationId);
            params.put("type", relation);
            // familyId is omitted when empty, for example after loadFamilies has cleared it and
            // before a family is selected.
            if(ValidationUtils.isNotEmpty(FamilyState.familyId)){
                params.put("familyId", FamilyState.familyId);
            }
            A2HttpClient.getInstance().request(this, "/v7/address/getQyDetail.do", params, A2HttpKey.GET, new A2HttpListener() {
                @Override
                public void onA2Response(int statusCode, Map<String, List<String>> headers, String response) {
                    // An empty or null array shows no dialog; the spinner is still hidden.
                    TempRelation relations[] =(TempRelation[])A2JSONUtil.fromJson(response,TempRelation[].class);
                    if(relations!=null && relations.length>0){
                        showRelationDialog(Arrays.asList(relations));
                    }
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onA2ErrorResponse(int statusCode, Map<String, List<String>> headers, String response, Throwable error) {
                    if(A2Constant.DEBUG) {
                        AppLogger.log("onA2ErrorResponse response:" + response);
                    }
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Null-safe and idempotent: dismisses only a dialog that exists and is currently showing.
     */
    private void dismissDialog(Dialog dialog){
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    /**
     * Lists the relation options in the dialog, with each check box reflecting the option's
     * isSelect flag (1 means checked). The list is shared with showRelationDialog's click
     * handlers, so toggles made there show up here.
     */
    class RelationAdapter extends BaseAdapter{

        List<TempRelation> relations ;
        public RelationAdapter(List<TempRelation> relations){
            this.relations = relations ;
        }

        @Override
        public int getCount() {
            // A null list is shown as empty rather than failing.
            return relations==null?0:relations.size();
        }

        @Override
        public Object getItem(int position) {
            return relations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RelationViewHolder viewHolder = null ;
            if(convertView == null){
                viewHolder = new RelationViewHolder();
                convertView = inflater.inflate(R.layout.update_guanxi_dialog_item, null);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_sel);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (RelationViewHolder) convertView.getTag();
            }

            TempRelation relation = relations.get(position);
            viewHolder.nameText.setText(relation.name);
            // The check state is set in both branches because recycled rows would otherwise keep
            // the previous row's check state.
            if(relation.getIsSelect()==1){
                viewHolder.checkBox.setChecked(true);
            }else{
                viewHolder.checkBox.setChecked(false);
            }
            return convertView;
        }
    }

    private class RelationViewHolder {
        TextView nameText ;
        CheckBox checkBox ;
    }

    /**
     * Builds a modal dialog listing the given relations. Tapping a row toggles its selection, OK
     * submits the selected ones through addRelation, and Close discards the choices. Selections
     * are stored on the TempRelation objects themselves.
     */
    private void showRelationDialog(final List<TempRelation> relations){
        dismissDialog(relationDialog);
        relationDialog = new Dialog(this,R.style.FullHeightDialog);
        relationDialog.setCanceledOnTouchOutside(false);
        // The back key's release is consumed, so back does not close the dialog; together with
        // setCanceledOnTouchOutside(false), only OK or Close can dismiss it.
        relationDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        // The window's content and size are set after show(). Width is the screen width minus 40
        // px and height is half the screen height; for example, 1080 × 1920 gives 1040 × 960.
        relationDialog.show();
        View view = View.inflate(this, R.layout.update_guanxi_dialog, null);

        Window window = relationDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = dm.widthPixels - 40;
        lp.height = dm.heightPixels/2;
        window.setContentView(view);
        window.setAttributes(lp);

        Button okButton = (Button) window.findViewById(R.id.btn_ok);
        Button closeButton = (Button) window.findViewById(R.id.btn_close);
        final ListView relationListView = (ListView) window.findViewById(R.id.lv_class_list);
        TextView dialogTitle = (TextView) window.findViewById(R.id.tv_dialog_title);
        dialogTitle.setText(getString(R.string.mystr_select_parent_title));
        okButton.setText(getResources().getString(R.string.updat_guanxi));

        final RelationAdapter relationAdapter = new RelationAdapter(relations);
        relationListView.setAdapter(relationAdapter);
        relationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips isSelect between 1 and 0; any value other than 1 becomes 1.
                relationAdapter.relations.get(position).setIsSelect((relationAdapter.relations.get(position).getIsSelect()==1)?0:1);
                relationAdapter.notifyDataSetChanged();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(relationDialog);
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the sname of each selected relation, in list order, with a comma after
                // each one. Example: selecting "a" and "b" gives "a,b,". With nothing selected, an
                // empty string is sent.
                String relation = "" ;
                for (TempRelation relation1:relations){
                    if (relation1.getIsSelect() == 1){
                        relation+=relation1.getSname()+",";
                    }
                }
                addRelation(relation);
                dismissDialog(relationDialog);
            }
        });
    }

    /**
     * Posts the chosen relation string for the current user. On success it shows a toast and calls
     * loadFamilies, so the pages reflect the new relations; on failure only the spinner is hidden.
     */
    private void addRelation(String relation){
        if(!NetworkUtils.isNetworkAvailable(this)) {
            showToast(getResources().getString(R.string.login_error));
        } else {
            progressBar.setVisibility(View.VISIBLE);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userId", AppSession.getInstance().getCurrentUser().getPid());
            params.put("relation", relation);
            A2HttpClient.getInstance().request(this, "/v7/address/addRelation.do", params, A2HttpKey.POST, new A2HttpListener() {
                @Override
                public void onA2Response(int statusCode, Map<String, List<String>> headers, String response) {
                    showToast(getString(R.string.add_succ));
                    progressBar.setVisibility(View.GONE);
                    // Reloading also resets the selection to the first family, because
                    // loadFamilies calls selectFamily(0) whenever families exist.
                    loadFamilies();
                }

                @Override
                public void onA2ErrorResponse(int statusCode, Map<String, List<String>> headers, String response, Throwable error) {
                    if(A2Constant.DEBUG) {
                        AppLogger.log("onA2ErrorResponse response:" + response);
                    }
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
    }
}
