/*
 * Keeps two lists: dataList holds every member to show, and viewList holds the card views built so
 * far. viewList[0] is the top card, drawn last, because each new card is added at child index 0.
 * isShowing is the dataList index of the top card, so viewList[i] shows dataList[isShowing + i]. A
 * drag or a button runs vanishOnBtnClick, which checks the blocking flags and the hidden-profile
 * dialog, then animates the card off screen. onVanished then advances isShowing, builds the next
 * card beneath the rest and tells the listener.
 */
package com.norrovel.dating.spark.view.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norrovel.dating.lib.bean.spark.LetsMeetGameBean;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.event.LetsMeetOpenProfileEvent;
import com.norrovel.dating.lib.utils.CustomAlertDialogUtil;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.spark.view.LetsMeetFrameLayoutView;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of spark cards. The top card is dragged sideways or sent off by the pass (left, type 0)
 * and like (right, type 1) buttons; a card sent off is reported to the CardSwitchListener, and the
 * next one shows. Up to CARD_COUNT cards are kept as children, the top one last.
 */
public class CardSlidePanel extends FrameLayout {
    /**
     * With 5 members, cards for indexes 0 to 2 are built first, and each vanish adds the next card
     * until index 4 is built.
     */
    private static final int CARD_COUNT = 3;

    public interface CardSwitchListener {
        void onShow(int index);

        /**
         * type is 0 for a pass and 1 for a like; index is the dataList position of the card that
         * left.
         */
        void onCardVanish(int index, int type);

        void onItemClick(View cardView, int index);
    }

    private final List<CardItemView> viewList = new ArrayList<>();
    private List<LetsMeetGameBean> dataList = new ArrayList<>();
    /**
     * Index in dataList of the top card. fillData resets it to 0, and each vanish raises it by
     * one.
     */
    private int isShowing;
    private CardSwitchListener cardSwitchListener;
    private LetsMeetFrameLayoutView letsMeetFrameLayoutView;
    private ImageView leftBtn, rightBtn;
    private ViewGroup bottomLayout;
    /**
     * Boxed, so setNewComer may pass null; the check in vanishOnBtnClick treats null as false.
     */
    private Boolean newComer = false;
    /**
     * trueAction false or canNotSlide true stops both buttons and drags from sending cards off.
     * canNotSlide also freezes the card during a drag.
     */
    private boolean trueAction = true, canNotSlide, needOpenProfile = true, dragEffect = true, canSlideVertical, centerImgVisible = true;
    /**
     * While set, every like is refused and this runs instead.
     */
    private Runnable canNotSlideRight;
    private CustomAlertDialog openProfileDialog;
    private float downX, downY;
    /**
     * vanishing is true while the off-screen animation runs; it blocks a second vanish and any
     * touch on the leaving card.
     */
    private boolean dragging, vanishing;
    /**
     * Distance in pixels a finger must move sideways before a drag is taken from the card's
     * children.
     */
    private final int touchSlop;

    public CardSlidePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLetsMeetFrameLayoutView(LetsMeetFrameLayoutView view) {
        letsMeetFrameLayoutView = view;
    }

    public void setCardSwitchListener(CardSwitchListener listener) {
        cardSwitchListener = listener;
    }

    /**
     * The list is kept, not copied, and the stack is rebuilt from scratch. onShow(0) is sent only
     * when at least one card was built.
     */
    public void fillData(List<LetsMeetGameBean> list) {
        dataList = list;
        isShowing = 0;
        removeAllViews();
        viewList.clear();
        for (int i = 0; i < CARD_COUNT && i < list.size(); i++) addCard(i);
        if (!viewList.isEmpty() && cardSwitchListener != null) cardSwitchListener.onShow(0);
    }

    /** Puts the card for dataList[index] under the cards already shown. */
    private void addCard(int index) {
        // index is a dataList position; e.g. with isShowing at 2 and two cards left, onVanished
        // asks for index 4.
        CardItemView card = new CardItemView(getContext());
        card.fillData(dataList.get(index));
        card.setOnClickListener(v -> {
            // Only the top card reports a click, with its dataList index isShowing.
            if (cardSwitchListener != null && v == topCard()) cardSwitchListener.onItemClick(v, isShowing);
        });
        viewList.add(card);
        // Index 0 puts the new card first among the children, so it is drawn below every card
        // already there.
        addView(card, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private CardItemView topCard() {
        // The oldest card still built is the top one, since newer cards go under it.
        return viewList.isEmpty() ? null : viewList.get(0);
    }

    public int getViewListSize() {
        return viewList.size();
    }

    public LetsMeetGameBean getCurrentCardUserProfileItemBean() {
        // Null once all cards are gone; otherwise the member shown on the top card.
        return viewList.isEmpty() ? null : dataList.get(isShowing);
    }

    /** Sends the top card off: 0 = pass (left), 1 = like (right). */
    public void vanishOnBtnClick(int type) {
        CardItemView card = topCard();
        // Every refusal still snaps a half-dragged card back.
        if (card == null || vanishing || canNotSlide || !trueAction) {
            resetCardStatus();
            return;
        }
        if (type == 1 && canNotSlideRight != null) {
            resetCardStatus();
            canNotSlideRight.run();
            return;
        }
        // The dialog's confirm posts the unhide event and retries the like. The retry shows the
        // dialog again if letsMeetFrameLayoutView still reports the profile as hidden.
        if (type == 1 && needOpenProfile && letsMeetFrameLayoutView != null && letsMeetFrameLayoutView.isNeedOpenProfile()) {
            // a hidden profile can't like: unhide it first, then the like goes on
            resetCardStatus();
            openProfileDialog = CustomAlertDialogUtil.getOpenProfileDialog(getContext(), () -> {
                EventUtils.post(new LetsMeetOpenProfileEvent(true));
                vanishOnBtnClick(1);
            });
            openProfileDialog.show();
            return;
        }
        // The first pass by a newcomer tells the frame view to stop its dialog, and only once,
        // since newComer is then false.
        if (type == 0 && Boolean.TRUE.equals(newComer) && letsMeetFrameLayoutView != null) {
            newComer = false;
            letsMeetFrameLayoutView.setNoDialog();
        }
        vanishing = true;
        // Before layout the width is 0, so the screen width is used instead. The card travels 1.5
        // widths, e.g. from a 1080 px width to ±1620 px, fully off screen.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        // onVanished runs when the 200 ms animation ends; until then, vanishing blocks further
        // input.
        card.animate().translationX(type == 1 ? width * 1.5f : -width * 1.5f).setDuration(200).withEndAction(() -> onVanished(card, type)).start();
    }

    private void onVanished(CardItemView card, int type) {
        vanishing = false;
        removeView(card);
        viewList.remove(card);
        // Worked example with 5 members and isShowing at 0: index is 0, isShowing becomes 1, two
        // cards remain, and since 1 + 2 < 5, the card for index 3 is added.
        int index = isShowing++;
        if (isShowing + viewList.size() < dataList.size()) addCard(isShowing + viewList.size());
        if (cardSwitchListener != null) {
            cardSwitchListener.onCardVanish(index, type);
            // onShow is skipped when the stack is empty, so the last vanish ends with onCardVanish
            // only.
            if (!viewList.isEmpty()) cardSwitchListener.onShow(isShowing);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        CardItemView card = topCard();
        // With no card left, touches pass through to the children.
        if (card == null) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getRawX();
            downY = ev.getRawY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            float dx = ev.getRawX() - downX;
            // a card with several photos pages them first: only past its first / last photo does a drag move the card
            int direction = card.getScrollDirection();
            // direction 2 lets a drag either way move the card; 0 allows only dx > 0, and 1 allows
            // only dx < 0.
            boolean cardMoves = direction == 2 || (direction == 0 && dx > 0) || (direction == 1 && dx < 0);
            // A drag also needs more horizontal than vertical travel and more than touchSlop, e.g.
            // with a slop of 24 px, dx 30 and dy 10 start a drag.
            dragging = cardMoves && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getRawY() - downY);
        }
        // Once this is true, the rest of the gesture goes to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        CardItemView card = topCard();
        if (card == null || vanishing) return false;
        // dx is measured from the last ACTION_DOWN seen by either touch method.
        float dx = ev.getRawX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                // Returning true keeps the gesture when no child took the down event.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (canNotSlide) return true;
                card.setTranslationX(dx);
                if (canSlideVertical) card.setTranslationY(ev.getRawY() - downY);
                // Tilt grows with distance: dragging half of a 1080 px panel gives 15 * 540 / 1080
                // = 7.5 degrees. max(..., 1) avoids dividing by zero before layout.
                if (dragEffect) card.setRotation(15 * dx / Math.max(getWidth(), 1));
                if (centerImgVisible) {
                    // Each badge fades in over a quarter of the width: with a width of 1080, dx
                    // 135 gives about 0.5 alpha on the right view, while the left view clamps to
                    // 0.
                    card.rightPassView.setAlpha(Math.max(0, Math.min(1, dx / (getWidth() / 4f + 1))));
                    card.leftPassView.setAlpha(Math.max(0, Math.min(1, -dx / (getWidth() / 4f + 1))));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Past a quarter of the width the card leaves, rightward as a like and leftward as
                // a pass, through the same checks as the buttons. A shorter drag, or a cancel that
                // falls short, snaps back.
                if (Math.abs(dx) > getWidth() / 4f) vanishOnBtnClick(dx > 0 ? 1 : 0);
                else resetCardStatus();
                return true;
        }
        return false;
    }

    /** Puts the top card back in its place. */
    public void resetCardStatus() {
        CardItemView card = topCard();
        // A leaving card keeps its animated position.
        if (card == null || vanishing) return;
        card.setTranslationX(0);
        card.setTranslationY(0);
        card.setRotation(0);
        card.leftPassView.setAlpha(0);
        card.rightPassView.setAlpha(0);
    }

    public void setLeftBtn0(ImageView view) {
        leftBtn = view;
        view.setOnClickListener(v -> vanishOnBtnClick(0));
    }

    public void setRightBtn0(ImageView view) {
        rightBtn = view;
        view.setOnClickListener(v -> vanishOnBtnClick(1));
    }

    /**
     * Both setLeftBtn0 and setRightBtn0 must have run first; a missing button throws here.
     */
    public void setButtonVisible(boolean visible) {
        leftBtn.setVisibility(visible ? VISIBLE : GONE);
        rightBtn.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBottomLayout(ViewGroup bottomLayout) {
        this.bottomLayout = bottomLayout;
    }

    public void setBottomViewVisible(boolean visible) {
        // setBottomLayout must have run first.
        bottomLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setNewComer(Boolean newComer) {
        this.newComer = newComer;
    }

    public void setTrueAction(boolean trueAction) {
        this.trueAction = trueAction;
    }

    public void setCanNotSlide(boolean canNotSlide) {
        this.canNotSlide = canNotSlide;
    }

    public void setCanNotSlideRightRunnable(Runnable callback) {
        // Passing null allows likes again.
        canNotSlideRight = callback;
    }

    public void setNeedOpenProfile(boolean needOpenProfile) {
        this.needOpenProfile = needOpenProfile;
    }

    public void setCardDragEffect(boolean dragEffect) {
        this.dragEffect = dragEffect;
    }

    public void setCardCanSlideVertical(boolean canSlideVertical) {
        this.canSlideVertical = canSlideVertical;
    }

    public void setCardCenterImgVisible(boolean visible) {
        centerImgVisible = visible;
    }

    public void dismissDialog() {
        // Does nothing when no dialog was created or it is already closed.
        if (openProfileDialog != null && openProfileDialog.isShowing()) openProfileDialog.dismiss();
    }
}
