package com.lorrino.incities.others;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lorrino.incities.R;

/**
 * Shares a post's link through another app.
 */
public class SharePost {

    /**
     * "whatsapp" sends the title, the share message, the link and the app's download line (with
     * inviteUrl, or the store link when it is null) to WhatsApp. "facebook" sends the link alone,
     * as Facebook drops any other text. Any other app value offers the full text to every app that
     * takes it. A missing target app gives a toast.
     */
    public void sharePost(Context context, String link, String title, String app, String inviteUrl) {
        String text = title + "\n" + context.getString(R.string.share_message) + "\n" + link + "\n\n"
                + context.getString(R.string.post_download_share) + "\n"
                + (inviteUrl != null ? inviteUrl : context.getString(R.string.bitly));

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        switch (app) {
            case "whatsapp":
                intent.setPackage("com.whatsapp");
                intent.putExtra(Intent.EXTRA_TEXT, text);
                break;
            case "facebook":
                intent.setPackage("com.facebook.katana");
                intent.putExtra(Intent.EXTRA_TEXT, link);
                break;
            default:
                intent.putExtra(Intent.EXTRA_TEXT, text);
                intent = Intent.createChooser(intent, context.getString(R.string.share_via));
                break;
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, context.getString("whatsapp".equals(app) ? R.string.whatsappError : R.string.activity_not_found),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
