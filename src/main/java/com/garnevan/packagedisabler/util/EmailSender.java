package com.garnevan.packagedisabler.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens an e-mail app with the subject, and the body when there is one, already filled in.
 */
public class EmailSender {

    public static void sendEmail(Context context, String subject) {
        sendEmail(context, subject, null);
    }

    public static void sendEmail(Context context, String subject, String body) {
        // ACTION_SENDTO with a bare mailto: URI offers only mail apps and leaves the recipient
        // empty.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // With no body, no EXTRA_TEXT is put at all, so the mail app starts with an empty text.
        if (body != null) {
            intent.putExtra(Intent.EXTRA_TEXT, body);
        }
        context.startActivity(intent);
    }
}
