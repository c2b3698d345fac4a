package com.lorrino.incities.ui.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.lorrino.incities.R;

/**
 * A text view for long titles: content longer than TRIM_LENGTH characters is cut there and ends
 * in "… " and the see-more label. When expandable, tapping the label shows the whole text with
 * the see-less label, which folds it again; when not, the label is only a hint and a tap goes to
 * the view's own click listener.
 */
public class TextViewReadMore extends AppCompatTextView {

    private static final int TRIM_LENGTH = 120;

    private String content;
    private boolean expandable = true;
    private boolean expanded = false;
    private String seeMoreText;
    private String seeLessText;

    public TextViewReadMore(Context context) {
        this(context, null);
    }

    public TextViewReadMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        seeMoreText = context.getString(R.string.readMore);
        seeLessText = context.getString(R.string.read_less);
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
        if (!expandable)
            expanded = false;
        render();
    }

    public void setSeeMoreText(String seeMore, String seeLess) {
        seeMoreText = seeMore;
        seeLessText = seeLess;
        render();
    }

    /**
     * Shows the text folded.
     */
    public void setContent(String text) {
        content = text;
        expanded = false;
        render();
    }

    private void render() {
        if (content == null)
            return;
        if (content.length() <= TRIM_LENGTH) {
            setText(content);
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder();
        String label;
        if (expanded) {
            text.append(content).append(' ');
            label = seeLessText;
        } else {
            text.append(content.substring(0, TRIM_LENGTH).trim()).append("… ");
            label = seeMoreText;
        }
        int start = text.length();
        text.append(label);
        int end = text.length();
        text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.textHighlighter)),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (expandable) {
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    expanded = !expanded;
                    render();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Only set when needed: clearing a movement method also clears the view's
            // clickability, which the callers' click listeners rely on.
            if (!(getMovementMethod() instanceof LinkMovementMethod))
                setMovementMethod(LinkMovementMethod.getInstance());
        }
        setText(text);
    }
}
