// Stand-in for Firebase Dynamic Links (DynamicLink.Builder): the "short" link is the deep link that the long link carries in its link parameter.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class DynamicLink {

    private DynamicLink() {
    }

    public static final class Builder {

        private Uri longLink;

        Builder() {
        }

        public Builder setLongLink(Uri longLink) {
            this.longLink = longLink;
            return this;
        }

        /** Fails, as the link service does, when there is no long link or it has no link parameter. */
        public Task<ShortDynamicLink> buildShortDynamicLink() {
            String link = longLink != null ? longLink.getQueryParameter("link") : null;
            if (link == null || link.isEmpty()) {
                return Tasks.forException(new IllegalArgumentException("Long link has no link parameter: " + longLink));
            }
            Uri shortLink = Uri.parse(link);
            return Tasks.forResult(() -> shortLink);
        }
    }
}
