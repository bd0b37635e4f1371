package expandable;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A quoted reply in a chat room row: two lines while contracted, all of it once tapped. The row
 * model keeps the state, so a recycled view shows each row as it was left.
 */
public class ChatRoomExpandableTextView extends AppCompatTextView {
    private static final int CONTRACTED_LINES = 2;

    private ExpandableStatusFix statusFix;

    public ChatRoomExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (statusFix != null) {
                statusFix.setStatus(statusFix.getStatus() == StatusType.STATUS_EXPAND ? StatusType.STATUS_CONTRACT : StatusType.STATUS_EXPAND);
                show();
            }
        });
    }

    public void bind(ExpandableStatusFix statusFix) {
        this.statusFix = statusFix;
        show();
    }

    public void setContent(String content) {
        setText(content);
    }

    private void show() {
        setMaxLines(statusFix != null && statusFix.getStatus() == StatusType.STATUS_EXPAND ? Integer.MAX_VALUE : CONTRACTED_LINES);
    }
}
