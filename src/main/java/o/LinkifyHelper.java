/*
 * Adds URLSpan links to a Spannable for the link types selected by a Linkify mask. From SDK 28 the
 * platform Linkify does all of it. Below that, web and email matches come from regex patterns, map
 * links from address detection, and phone links from the platform. All candidates, including
 * URLSpans already on the text, are sorted and overlapping ones are dropped before the new spans
 * are applied.
 */
package o;

import android.os.Build;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LinkifyHelper {
    private static final String[] EMPTY_STRING_ARRAY = new String[0];

    private static boolean shouldUsePlatformLinkify() {
        return Build.VERSION.SDK_INT >= 28;
    }

    public static boolean addLinks(Spannable spannable, int mask) {
        if (shouldUsePlatformLinkify()) {
            return Linkify.addLinks(spannable, mask);
        }
        // Below SDK 28, an empty mask adds nothing and leaves existing spans untouched.
        if (mask == 0) {
            return false;
        }
        // Old URLSpans are removed first, so only spans from this call, such as the phone links
        // added next, take part in the overlap check.
        for (URLSpan span : (URLSpan[]) spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            spannable.removeSpan(span);
        }
        // The bits follow the Linkify constants: 1 for web URLs, 2 for email, 4 for phone numbers,
        // 8 for map addresses.
        if ((mask & 4) != 0) {
            Linkify.addLinks(spannable, 4);
        }
        ArrayList arrayList = new ArrayList();
        if ((mask & 1) != 0) {
            gatherLinks(arrayList, spannable, AndroidComposeView.read, new String[]{"http://", "https://", "rtsp://"}, Linkify.sUrlMatchFilter, null);
        }
        if ((mask & 2) != 0) {
            gatherLinks(arrayList, spannable, AndroidComposeView.write, new String[]{"mailto:"}, null, null);
        }
        if ((mask & 8) != 0) {
            gatherMapLinks(arrayList, spannable);
        }
        gatherUrlSpans(arrayList, spannable);
        if (arrayList.size() == 0) {
            return false;
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            LinkSpec linkSpec = (LinkSpec) it.next();
            // Specs that carry a span already exist on the text; only the new ones get a span
            // applied.
            if (linkSpec.span == null) {
                applySpan(linkSpec.url, linkSpec.start, linkSpec.end, spannable);
            }
        }
        return true;
    }

    /**
     * Holds one candidate link; span is set only for a URLSpan that was already on the text.
     */
    static class LinkSpec {
        int end;
        int start;
        URLSpan span;
        String url;

        LinkSpec() {
        }
    }

    private static String makeUrl(String url, String[] prefixes, Matcher matcher, Linkify.TransformFilter transformFilter) {
        String result;
        boolean hasPrefix = false;
        if (transformFilter != null) {
            url = transformFilter.transformUrl(matcher, url);
        }
        int length = prefixes.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                result = url;
                break;
            }
            String prefix = prefixes[i];
            if (url.regionMatches(true, 0, prefix, 0, prefix.length())) {
                String matchedPrefix = prefixes[i];
                if (url.regionMatches(false, 0, matchedPrefix, 0, matchedPrefix.length())) {
                    result = url;
                } else {
                    result = matchedPrefix + url.substring(matchedPrefix.length());
                }
                hasPrefix = true;
                break;
            } else {
                i++;
            }
        }
        if (!hasPrefix && prefixes.length > 0) {
            return prefixes[0] + result;
        }
        return result;
    }

    /**
     * Adds one spec for each pattern match the match filter accepts, or for every match when the
     * filter is null; start and end are the match bounds in the text.
     */
    private static void gatherLinks(ArrayList<LinkSpec> arrayList, Spannable spannable, Pattern pattern, String[] prefixes, Linkify.MatchFilter matchFilter, Linkify.TransformFilter transformFilter) {
        Matcher matcher = pattern.matcher(spannable);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            String group = matcher.group(0);
            if ((matchFilter == null || matchFilter.acceptMatch(spannable, start, end)) && group != null) {
                LinkSpec linkSpec = new LinkSpec();
                linkSpec.url = makeUrl(group, prefixes, matcher, transformFilter);
                linkSpec.start = start;
                linkSpec.end = end;
                arrayList.add(linkSpec);
            }
        }
    }

    private static void applySpan(String url, int start, int end, Spannable spannable) {
        // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so typing at either edge does not extend
        // the link.
        spannable.setSpan(new URLSpan(url), start, end, 33);
    }

    /**
     * Finds addresses one at a time and cuts the text after each, with offset mapping positions
     * back to the full text. For example, a 5-char address at index 3 gives start 3 and end 8; if
     * the next one is at index 2 of the remainder, it starts at 10.
     */
    private static void gatherMapLinks(ArrayList<LinkSpec> arrayList, Spannable spannable) {
        String text = spannable.toString();
        int offset = 0;
        while (true) {
            try {
                String address = findAddress(text);
                if (address == null) {
                    return;
                }
                int indexOf = text.indexOf(address);
                if (indexOf < 0) {
                    return;
                }
                LinkSpec linkSpec = new LinkSpec();
                int length = indexOf + address.length();
                linkSpec.start = indexOf + offset;
                offset += length;
                linkSpec.end = offset;
                text = text.substring(length);
                try {
                    // If encoding fails the address is skipped, although offset has already moved
                    // past it.
                    linkSpec.url = "geo:0,0?q=" + URLEncoder.encode(address, "UTF-8");
                    arrayList.add(linkSpec);
                } catch (UnsupportedEncodingException unused) {
                }
            } catch (UnsupportedOperationException unused) {
                return;
            }
        }
    }

    private static String findAddress(String text) {
        if (Build.VERSION.SDK_INT >= 28) {
            return WebView.findAddress(text);
        }
        return OwnerSnapshotObserver$onCommitAffectingLookaheadLayout$1.write(text);
    }

    private static final Comparator<LinkSpec> SPAN_COMPARATOR = LinkifyHelper::compareLinkSpecs;

    // Orders by start ascending, then by end descending.
    private static int compareLinkSpecs(LinkSpec linkSpec, LinkSpec other) {
        int start = linkSpec.start;
        int otherStart = other.start;
        if (start < otherStart) {
            return -1;
        }
        if (start > otherStart) {
            return 1;
        }
        return Integer.compare(other.end, linkSpec.end);
    }

    /**
     * Adds a spec for every URLSpan on the text, sorts all specs, then removes overlaps in one
     * pass over neighbouring specs.
     */
    private static void gatherUrlSpans(ArrayList<LinkSpec> arrayList, Spannable spannable) {
        int i = 0;
        for (URLSpan urlSpan : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            LinkSpec linkSpec = new LinkSpec();
            linkSpec.span = urlSpan;
            linkSpec.start = spannable.getSpanStart(urlSpan);
            linkSpec.end = spannable.getSpanEnd(urlSpan);
            arrayList.add(linkSpec);
        }
        Collections.sort(arrayList, SPAN_COMPARATOR);
        int size = arrayList.size();
        // Drops overlapping links: a contained or shorter link is removed.
        while (i < size - 1) {
            LinkSpec current = arrayList.get(i);
            LinkSpec next = arrayList.get(i + 1);
            int currentStart = current.start;
            int nextStart = next.start;
            // Neighbours overlap when the next starts before the current ends. A contained next is
            // dropped; otherwise the longer one wins, so [0,5) against [3,10) drops the current,
            // and equal lengths keep both. After a removal i stays put, so the survivor is
            // compared with its new neighbour.
            if (currentStart <= nextStart && current.end > nextStart) {
                int nextEnd = next.end;
                int removeIndex = -1;
                if (nextEnd <= current.end) {
                    removeIndex = i + 1;
                } else {
                    int currentEnd = current.end;
                    int currentBegin = current.start;
                    int nextFinish = next.end;
                    int nextBegin = next.start;
                    if (currentEnd - currentBegin > nextFinish - nextBegin) {
                        removeIndex = i + 1;
                    } else if (currentEnd - currentBegin < nextFinish - nextBegin) {
                        removeIndex = i;
                    }
                }
                if (removeIndex == -1) {
                    i++;
                } else {
                    URLSpan removedSpan = arrayList.get(removeIndex).span;
                    // An existing span that loses is taken off the text too, not just out of the
                    // list.
                    if (removedSpan != null) {
                        spannable.removeSpan(removedSpan);
                    }
                    arrayList.remove(removeIndex);
                    size--;
                }
            } else {
                i++;
            }
        }
    }
}
