/*
 * Pops up a small menu over a chat message bubble with copy and recall actions. The constructor
 * inflates the menu layout and wires both actions to onClick. init then shows the copy row only
 * for chat-type messages, and setPopConfig measures the content once so that show can place the
 * window above the anchor. show sets recall visibility, then positions the popup from the anchor's
 * screen location. A click copies the body to the clipboard or asks the message's conversation to
 * recall it, then closes the menu.
 */
package com.norrovel.dating.messages.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.messages.R;
import com.norrovel.dating.messages.message.msg.UIMessage;
import com.norrovel.dating.messages.message.operate.OPEMessage;
import com.norrovel.dating.messages.message.type.MSMessageStatus;
import com.norrovel.dating.messages.message.type.MSMessageType;

public class MessageItemMenu extends PopupWindow implements View.OnClickListener {
    public TextView recallTextView;
    private View upTriangle;
    private View downTriangleCenter;
    private View downTriangleRight;

    /**
     * Measured once in setPopConfig and reused by every show call to lift the popup above the
     * anchor and to centre or right-align it.
     */
    private int popupHeight;
    private int popupWidth;

    private Context context;
    /**
     * When false, recall stays hidden whatever the message status; the two-argument constructor
     * passes true.
     */
    private boolean needRecall = true;

    public MessageItemMenu(Context context, UIMessage uiMessage) {
        this(context, uiMessage, true);
    }

    public MessageItemMenu(Context context, UIMessage uiMessage, boolean needRecall) {
        super(LayoutInflater.from(context).inflate(R.layout.message_item_menu, null), LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        this.uiMessage = uiMessage;
        this.needRecall = needRecall;
        // init runs before setPopConfig so that the measured size already reflects whether the
        // copy row is shown or gone.
        init();
        setPopConfig();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void init() {
        View copyRoot = getContentView().findViewById(R.id.copyRoot);
        TextView copyTextView = (TextView) getContentView().findViewById(R.id.copy);
        recallTextView = (TextView) getContentView().findViewById(R.id.recall);
        upTriangle = getContentView().findViewById(R.id.upTriangle);
        downTriangleCenter = getContentView().findViewById(R.id.downTriangleCenter);
        downTriangleRight = getContentView().findViewById(R.id.downTriangleRight);

        copyTextView.setOnClickListener(this);
        recallTextView.setOnClickListener(this);

        if (uiMessage != null) {
            // The type comparison ignores case; a null uiMessage also hides copy, and show then
            // returns without displaying anything.
            if (MSMessageType.CHAT.value().equalsIgnoreCase(uiMessage.getMessage().getType())) {
                copyRoot.setVisibility(View.VISIBLE);
            } else {
                copyRoot.setVisibility(View.GONE);
            }
        } else {
            copyRoot.setVisibility(View.GONE);
        }
    }

    private void setPopConfig() {
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new BitmapDrawable());
        // A 0 measure spec is UNSPECIFIED on both axes, so the measured size is the content's
        // natural wrap size.
        getContentView().measure(0, 0);
        popupHeight = getContentView().getMeasuredHeight();
        popupWidth = getContentView().getMeasuredWidth();
    }

    private UIMessage uiMessage;

    public void show(View anchorView, OPEMessage opeMessage) {
        if (uiMessage == null) {
            return;
        }

        int status = uiMessage.getMessage().getMsg().getStatus();
        // Recall is offered only for the user's own message that was sent successfully, when the
        // boolean resource enables recall and this menu was built with needRecall.
        if ((status == MSMessageStatus.SendSucc.value())
                && uiMessage.isSelf()
                && ViewUtils.getBoolean(R.bool.message_support_recall)
                && needRecall) {
            recallTextView.setVisibility(View.VISIBLE);
        } else {
            recallTextView.setVisibility(View.GONE);
        }

        int[] location = new int[2];
        // location receives the anchor's top-left corner in screen pixels; every branch below
        // subtracts popupHeight and adds 12dp, so the popup sits above the bubble and overlaps it
        // by 12dp.
        anchorView.getLocationOnScreen(location);
        upTriangle.setVisibility(View.GONE);

        if (this.uiMessage.isSelf()) {
            if (MSMessageType.CHAT.value().equalsIgnoreCase(opeMessage.getType())) {
                if (opeMessage.getMsg() != null && !TextUtils.isEmpty(opeMessage.getMsg().getBody())) {
                    // Own text over 14 characters is centred: with anchor x=300, width 400 and
                    // popupWidth 200, x = 300-100+200 = 400, so the popup centre is at 500, the
                    // bubble centre. Shorter text is right-aligned: x = 300-200+400 = 500, so the
                    // right edges meet at 700, under the right triangle.
                    if (opeMessage.getMsg().getBody().length() > 14) {
                        showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0] - popupWidth / 2 + anchorView.getMeasuredWidth() / 2, location[1] - popupHeight + ScreenUtils.dpToPx(12));
                    } else {
                        downTriangleCenter.setVisibility(View.GONE);
                        downTriangleRight.setVisibility(View.VISIBLE);
                        showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0] - popupWidth + anchorView.getMeasuredWidth(), location[1] - popupHeight + ScreenUtils.dpToPx(12));
                    }
                }
            } else {
                showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0] - popupWidth / 2 + anchorView.getMeasuredWidth() / 2, location[1] - popupHeight + ScreenUtils.dpToPx(12));
            }
        } else {
            // For others' messages x = anchorX - popupWidth/4 + anchorWidth/2, so the popup's
            // centre lies a quarter of its width to the right of the bubble centre.
            showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0] - popupWidth / 4 + anchorView.getMeasuredWidth() / 2, location[1] - popupHeight + ScreenUtils.dpToPx(12));
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.copy == v.getId()) {
            String bodyText = null;
            if (uiMessage != null && uiMessage.getMessage() != null) {
                // The copied body comes from the stored uiMessage, not from the OPEMessage passed
                // to show.
                bodyText = uiMessage.getMessage().getMsg().getBody();
            }
            ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", bodyText);
            clip.setPrimaryClip(clipData);
            dismiss();
        } else if (R.id.recall == v.getId()) {
            // Recall is delegated to the message's conversation; the menu only closes afterwards.
            this.uiMessage.getMessage().getConversation().recallMessage(this.uiMessage.getMessage());
            dismiss();
        }
    }

}
