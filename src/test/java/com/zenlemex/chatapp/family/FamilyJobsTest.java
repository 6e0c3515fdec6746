/*
 * Exercises the family screens (the square's ranking lists, join applications, member management
 * by role, application review, the black list, member search and a dissolved family's page)
 * against the family part of the test server. Each test seeds families, members, scores and
 * applications directly on SERVER.family, logs users in through the app's own repository calls,
 * opens screens by ARouter routes and AppHost, then taps views and checks both the UI and the
 * server's recorded state. The last user logged in becomes the acting user, so tests log in the
 * acting user after the others. Helpers find rows by shown text, read and pick dialog items,
 * confirm dialogs and keep taps a second apart.
 */
package com.zenlemex.chatapp.family;

import static com.zenlemex.chatapp.AppHost.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gj.basemodule.model.UserInfoConfig;
import com.lormedex.calridex.response.LoginResponse;
import com.lormedex.user.data.UserRepository;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yidui.jiaoyouba.R;
import com.zenlemex.chatapp.AppHost;
import com.zenlemex.chatapp.activity.FamilyApplyActivity;
import com.zenlemex.chatapp.activity.FamilyDetailActivity;
import com.zenlemex.chatapp.activity.FamilyMemberSearchActivity;
import com.zenlemex.chatapp.fragments.FamilyBlackListFragment;
import com.zenlemex.chatapp.fragments.FamilyMemberListFragment;
import com.zenlemex.chatapp.fragments.FamilySquareListFragment;
import com.zenlemex.chatapp.model.FamilyMemberModel;
import com.zenlemex.chatapp.model.response.FamilyCreateResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import me.drakeet.multitype.MultiTypeAdapter;
import stubserver.AccountApi;
import stubserver.FamilyApi;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FamilyJobsTest {
    @Rule
    public final AppHost.Process process = new AppHost.Process();

    /**
     * Twelve families score 101 to 112 under rank type 4; the list loads ten, then the remaining
     * two, and a further load finds nothing, which turns load-more off.
     */
    @Test
    public void squareListsARankTypesFamiliesPageByPage() throws Exception {
        for (int i = 1; i <= 12; i++) {
            SERVER.family.create("sq-owner-" + i, "周榜家族" + i).scores.put("4", 100 + i);
        }
        logIn("13900100001");
        FragmentActivity square = (FragmentActivity) open(ARouter.getInstance().build("/chat/FamilySquareActivity"));
        // Waits for the default list, rank type 2, before switching tabs.
        AppHost.waitFor(() -> squareList(square, "2") != null);

        // The third tab of the square shows rank type 4.
        tap(((ViewGroup) square.findViewById(R.id.tabFamilySquare)).getChildAt(2));
        AppHost.waitFor(() -> squareList(square, "4") != null && squareList(square, "4").getAdapter().getItemCount() == 10);
        RecyclerView week = squareList(square, "4");
        // Highest score first: the twelfth family with 112 heads the list.
        assertEquals("周榜家族12", ((FamilyCreateResponse) ((MultiTypeAdapter) week.getAdapter()).getItems().get(0)).name);
        // The list's grandparent is the refresh layout that drives paging.
        SmartRefreshLayout refresh = (SmartRefreshLayout) week.getParent().getParent();
        assertTrue(refresh.autoLoadMore());
        AppHost.waitFor(() -> week.getAdapter().getItemCount() == 12);
        // With all twelve shown, another load can still start; it returns nothing, and load-more
        // is then refused.
        assertTrue(refresh.autoLoadMore());
        AppHost.waitFor(() -> !refresh.isLoading());
        assertFalse(refresh.autoLoadMore());
        assertEquals(12, week.getAdapter().getItemCount());
    }

    @Test
    public void aUserAppliesToJoinAFamilyFromTheSquare() throws Exception {
        FamilyApi.Family family = SERVER.family.create("ap-owner", "申请家族");
        // A high score under rank type 2 puts the family on that list's first page.
        family.scores.put("2", 100000);
        String uid = logIn("13900200001");
        FragmentActivity square = (FragmentActivity) open(ARouter.getInstance().build("/chat/FamilySquareActivity"));
        RecyclerView hot = squareList(square, "2");
        AppHost.waitFor(() -> hot.getAdapter().getItemCount() > 0);

        // The join button opens a dialog with a reason field.
        tap(row(hot, "申请家族").findViewById(R.id.tvFamilyJoin));
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etReason)).setText("想和大家一起玩");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        AppHost.waitFor(() -> "申请已提交，请等待审核".equals(ShadowToast.getTextOfLatestToast()));

        // The server holds the application with the acting user's uid and the reason typed in.
        assertEquals(uid, family.applications.get(0).uid);
        assertEquals("想和大家一起玩", family.applications.get(0).msg);
    }

    @Test
    public void aFamilyThatFilledUpShowsFullOnItsRow() throws Exception {
        FamilyApi.Family family = SERVER.family.create("full-owner", "满员家族");
        family.scores.put("2", 100001);
        logIn("13900300001");
        FragmentActivity square = (FragmentActivity) open(ARouter.getInstance().build("/chat/FamilySquareActivity"));
        RecyclerView hot = squareList(square, "2");
        AppHost.waitFor(() -> hot.getAdapter().getItemCount() > 0);
        // The limit is lowered after the list has loaded, so the row still offers to join and the
        // server refuses; the row then relabels itself.
        family.limitNum = 1;

        tap(row(hot, "满员家族").findViewById(R.id.tvFamilyJoin));
        AppHost.waitFor(() -> "家族人数已满".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已满员", ((TextView) row(hot, "满员家族").findViewById(R.id.tvFamilyJoin)).getText().toString());
    }

    @Test
    public void thePatriarchSetsADeputyAndKicksAMember() throws Exception {
        // Deputy and kicked log in first; the third login creates the family, so the acting user
        // is the patriarch.
        String deputy = logIn("13900400001");
        String kicked = logIn("13900400002");
        FamilyApi.Family family = SERVER.family.create(logIn("13900400003"), "族长的家族");
        SERVER.family.join(family.fid, deputy, 3);
        SERVER.family.join(family.fid, kicked, 3);
        Activity detail = openDetail(family.fid);
        RecyclerView members = detail.findViewById(R.id.recyclerView);
        // Three rows: the patriarch and two members joined with identity 3; rows are found by the
        // names the server gives the users.
        AppHost.waitFor(() -> members.getAdapter().getItemCount() == 3);
        assertEquals("族长的家族", ((TextView) detail.findViewById(R.id.tvFamilyTitle)).getText().toString());

        tap(row(members, "用户0001").findViewById(R.id.ivMore));
        // The patriarch's full sheet for an ordinary member, texts joined by single spaces.
        assertEquals("设为副族长 设为长老 踢出家族 加入家族黑名单 取消", sheetItems());
        chooseInSheet("设为副族长");
        confirm();
        AppHost.waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // Setting a deputy stores identity 4 on the server, and the row's type text follows.
        assertEquals(4, family.member(deputy).identity);
        AppHost.waitFor(() -> "副族长".equals(((TextView) row(members, "用户0001").findViewById(R.id.tvType)).getText().toString()));

        tap(row(members, "用户0002").findViewById(R.id.ivMore));
        chooseInSheet("踢出家族");
        confirm();
        AppHost.waitFor(() -> "已踢出家族".equals(ShadowToast.getTextOfLatestToast()));
        // The kicked member is gone from the server and the list shrinks from 3 to 2.
        assertNull(family.member(kicked));
        AppHost.waitFor(() -> members.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aMemberKicksOnlyWithinTheKickTimesLeft() throws Exception {
        String first = logIn("13900500001");
        String second = logIn("13900500002");
        FamilyApi.Family family = SERVER.family.create("kt-owner", "踢人家族");
        SERVER.family.join(family.fid, first, 3);
        SERVER.family.join(family.fid, second, 3);
        String me = logIn("13900500003");
        // The acting user joins last as an ordinary member with two kicks left.
        SERVER.family.join(family.fid, me, 3).kickTimes = 2;
        Activity detail = openDetail(family.fid);
        RecyclerView members = detail.findViewById(R.id.recyclerView);
        AppHost.waitFor(() -> members.getAdapter().getItemCount() == 4);
        // No more button on the owner's row nor on the acting user's own row.
        assertEquals(View.GONE, row(members, "kt-owner").findViewById(R.id.rlMore).getVisibility());
        assertEquals(View.GONE, row(members, "用户0003").findViewById(R.id.rlMore).getVisibility());

        tap(row(members, "用户0001").findViewById(R.id.ivMore));
        // The sheet item text itself ends in a space, so the joined string holds two spaces before
        // the cancel item.
        assertEquals("踢出家族 2次  取消", sheetItems());
        // find compares the whole text, so the trailing space must be given.
        chooseInSheet("踢出家族 2次 ");
        confirm();
        AppHost.waitFor(() -> family.member(first) == null && members.getAdapter().getItemCount() == 3);
        // One kick used: two becomes one, and other rows still offer kicking.
        assertEquals(1, family.member(me).kickTimes);
        assertEquals(View.VISIBLE, row(members, "用户0002").findViewById(R.id.rlMore).getVisibility());

        // Set straight on the server; reloadData refetches, and with no kicks left the more button
        // is hidden.
        family.member(me).kickTimes = 0;
        ((FamilyMemberListFragment) ((FragmentActivity) detail).getSupportFragmentManager()
                .findFragmentById(R.id.flFamilyMembers)).reloadData();
        AppHost.waitFor(() -> row(members, "用户0002").findViewById(R.id.rlMore).getVisibility() == View.GONE);
    }

    @Test
    public void applicationsAreAcceptedOneByOneOrAllIgnored() throws Exception {
        String accepted = logIn("13900600001");
        String ignored = logIn("13900600002");
        FamilyApi.Family family = SERVER.family.create(logIn("13900600003"), "申请列表家族");
        // Two applications; the later one is listed first.
        SERVER.family.apply(family.fid, accepted, "我来了");
        SERVER.family.apply(family.fid, ignored, "带我一个");
        Activity detail = openDetail(family.fid);
        AppHost.waitFor(() -> detail.findViewById(R.id.tvFamilyApplyList).getVisibility() == View.VISIBLE);
        RecyclerView members = detail.findViewById(R.id.recyclerView);

        tap(detail.findViewById(R.id.tvFamilyApplyList));
        Activity applications = AppHost.startNext(detail);
        assertTrue(applications instanceof FamilyApplyActivity);
        RecyclerView list = applications.findViewById(R.id.recyclerView);
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("带我一个", ((FamilyMemberModel) ((MultiTypeAdapter) list.getAdapter()).getItems().get(0)).msg);

        tap(row(list, "我来了").findViewById(R.id.tvApplyAgree));
        AppHost.waitFor(() -> "已同意加入家族".equals(ShadowToast.getTextOfLatestToast()));
        // Accepting stores identity 3 and relabels the row; the detail's member list then counts
        // the owner and the new member.
        assertEquals(3, family.member(accepted).identity);
        assertEquals("已同意", ((TextView) row(list, "我来了").findViewById(R.id.tvApplyAgree)).getText().toString());
        AppHost.waitFor(() -> members.getAdapter().getItemCount() == 2);

        tap(applications.findViewById(R.id.tvIgnoreAll));
        AppHost.waitFor(() -> "已忽略".equals(((TextView) row(list, "带我一个").findViewById(R.id.tvApplyAgree)).getText().toString()));
        // Ignore all marks the remaining application with status 2 and adds no member.
        assertEquals(2, family.applications.get(1).status);
        assertNull(family.member(ignored));
    }

    @Test
    public void aUserIsTakenOffTheBlackList() throws Exception {
        String blocked = logIn("13900700001");
        FamilyApi.Family family = SERVER.family.create(logIn("13900700002"), "黑名单家族");
        // The blocked user goes on the list directly on the server, before the detail page opens.
        family.black.add(blocked);
        Activity detail = openDetail(family.fid);
        AppHost.waitFor(() -> detail.findViewById(R.id.tvFamilyBlackList).getVisibility() == View.VISIBLE);

        tap(detail.findViewById(R.id.tvFamilyBlackList));
        AppHost.waitFor(() -> blackList((FragmentActivity) detail) != null);
        View blackList = blackList((FragmentActivity) detail);
        RecyclerView list = blackList.findViewById(R.id.rvList);
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, row(list, "用户0001").findViewById(R.id.tvTourist).getVisibility());

        tap(row(list, "用户0001").findViewById(R.id.tvDelete));
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 0);
        // Deleting the entry empties both the server's list and the screen, which then shows the
        // empty title.
        assertTrue(family.black.isEmpty());
        assertEquals(View.VISIBLE, blackList.findViewById(R.id.tvEmptyTitle).getVisibility());
    }

    @Test
    public void theSearchFindsMembersByKeywordAndActsOnAResult() throws Exception {
        String found = logIn("13900800001");
        String other = logIn("13900800002");
        FamilyApi.Family family = SERVER.family.create(logIn("13900800003"), "搜索家族");
        SERVER.family.join(family.fid, found, 3);
        SERVER.family.join(family.fid, other, 3);
        Activity detail = openDetail(family.fid);
        RecyclerView members = detail.findViewById(R.id.recyclerView);
        AppHost.waitFor(() -> members.getAdapter().getItemCount() == 3);

        tap(detail.findViewById(R.id.tvFamilySearch));
        Activity search = AppHost.startNext(detail);
        assertTrue(search instanceof FamilyMemberSearchActivity);
        RecyclerView results = search.findViewById(R.id.rvResult);
        ((EditText) search.findViewById(R.id.etSearch)).setText("0001");
        tap(search.findViewById(R.id.tvSearch));
        AppHost.waitFor(() -> results.getAdapter().getItemCount() == 1);

        ((EditText) search.findViewById(R.id.etSearch)).setText("");
        tap(search.findViewById(R.id.tvSearch));
        AppHost.waitFor(() -> results.getAdapter().getItemCount() == 3);

        tap(row(results, "用户0001").findViewById(R.id.ivMore));
        chooseInSheet("设为长老");
        confirm();
        AppHost.waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // Making the result an elder stores identity 5 on the server.
        assertEquals(5, family.member(found).identity);
        search.onBackPressed();
        // Leaving the search reports RESULT_OK; returnResult hands it to the detail page, which
        // refreshes the member's row.
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        AppHost.returnResult(detail, search);
        AppHost.waitFor(() -> "长老".equals(((TextView) row(members, "用户0001").findViewById(R.id.tvType)).getText().toString()));
    }

    @Test
    public void aDeputyManagesOnlyLowerRolesAndMeetsTheRoleLimit() throws Exception {
        String elder = logIn("13900900001");
        String member = logIn("13900900002");
        FamilyApi.Family family = SERVER.family.create("dp-owner", "副族长家族");
        SERVER.family.join(family.fid, elder, 5);
        SERVER.family.join(family.fid, member, 3);
        SERVER.family.join(family.fid, "dp-other-elder", 5);
        // The acting user joins last as deputy, identity 4, in a family of five.
        SERVER.family.join(family.fid, logIn("13900900003"), 4);
        Activity detail = openDetail(family.fid);
        RecyclerView members = detail.findViewById(R.id.recyclerView);
        AppHost.waitFor(() -> members.getAdapter().getItemCount() == 5);
        assertEquals(View.GONE, row(members, "dp-owner").findViewById(R.id.rlMore).getVisibility());

        tap(row(members, "用户0001").findViewById(R.id.ivMore));
        // For an elder the deputy is offered fewer actions than the patriarch is, and no deputy
        // action.
        assertEquals("取消长老 踢出家族 加入家族黑名单 取消", sheetItems());
        ShadowDialog.getLatestDialog().dismiss();

        tap(row(members, "用户0002").findViewById(R.id.ivMore));
        chooseInSheet("设为长老");
        confirm();
        // With two elders already in the family the server answers with the limit message, shown
        // in an alert dialog, and the member keeps identity 3.
        AppHost.waitFor(() -> "长老人数已达上限".equals(hintText()));
        assertEquals(3, family.member(member).identity);
    }

    @Test
    public void aDissolvedFamilysPageCloses() throws Exception {
        logIn("13901000001");
        // No family with fid 99999 was created, so the detail page closes itself.
        Activity detail = openDetail("99999");
        AppHost.waitFor(detail::isFinishing);
    }

    /** Logs in with the app's own login requests (a code, then the login), as its phone login sends them. */
    private static String logIn(String mobile) {
        // A one-element array lets the subscriber lambdas store their answer; it is reset to null
        // between the two requests so the second wait cannot pass on the first answer.
        AccountApi account = SERVER.account;
        Object[] answer = new Object[1];
        UserRepository.getInstance().sendLoginCode(mobile).subscribe(r -> answer[0] = r);
        AppHost.waitFor(() -> answer[0] != null);
        answer[0] = null;
        // The SMS code is read from the server's account part, as the user would type it.
        UserRepository.getInstance().login(mobile, account.smsCode(mobile), null).subscribe(r -> answer[0] = r);
        AppHost.waitFor(() -> answer[0] != null);
        // Makes this uid the app's current user, which is why the last login in a test is the
        // acting user.
        UserInfoConfig.getInstance().updateUserId(((LoginResponse) answer[0]).uid);
        return ((LoginResponse) answer[0]).uid;
    }

    /** Follows the route as the app's callers do, and starts the screen it leads to. */
    private static Activity open(Postcard route) throws ClassNotFoundException {
        // navigation starts the screen through the application, so the intent is taken from the
        // application's started activities and started by AppHost.
        route.navigation();
        return AppHost.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static Activity openDetail(String fid) throws ClassNotFoundException {
        return open(ARouter.getInstance().build("/chat/FamilyDetailActivity").withString(FamilyDetailActivity.FID_KEY, fid));
    }

    /**
     * Returns null until the fragment for this rank type exists and has created its view, so
     * waitFor conditions stay false meanwhile.
     */
    private static RecyclerView squareList(FragmentActivity square, String rankType) {
        for (Fragment fragment : square.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FamilySquareListFragment && rankType.equals(fragment.getArguments().getString(FamilySquareListFragment.RANK_TYPE_KEY)) && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.recyclerView);
            }
        }
        return null;
    }

    /**
     * The first black-list fragment's view, or null before it exists.
     */
    private static View blackList(FragmentActivity detail) {
        for (Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FamilyBlackListFragment) {
                return fragment.getView();
            }
        }
        return null;
    }

    /** Taps a view a second after the last tap: the app drops taps that come too fast. */
    private static void tap(View view) {
        // Advancing the main-looper clock by a second keeps taps apart; idle afterwards runs what
        // the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of the list that shows the text. */
    private static View row(RecyclerView list, String text) {
        // Lets the list lay out recent changes; only rows attached to the list at this moment are
        // searched, and none matching throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /**
     * Depth-first, whole-text match; the first TextView found in child order wins.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Every TextView in the latest dialog, joined by one space and trimmed, for example A, B and C
     * become A B C.
     */
    private static String sheetItems() {
        StringBuilder items = new StringBuilder();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), items);
        return items.toString().trim();
    }

    private static void collect(View view, StringBuilder into) {
        if (view instanceof TextView) {
            into.append(((TextView) view).getText()).append(' ');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    private static void chooseInSheet(String item) {
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item));
    }

    /**
     * Clicks the right button of the app's own confirm dialog at once, without tap's delay.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogRight).performClick();
    }

    /**
     * Null while no dialog or message view exists, so waitFor keeps polling until the alert
     * appears.
     */
    private static String hintText() {
        TextView message = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }
}
