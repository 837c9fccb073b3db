/*
 * A value type for a subtitle track whose equals, hashCode and toString all cover the same four
 * fields.
 */
package app

final class SubtitleTrack(val trackGroupHash: Int, val label: String?, val lang: String?, val selected: Boolean) {
    override fun toString(): String {
        return "SubtitleTrack(trackGroupHash=" + trackGroupHash + ", label=" + label + ", lang=" + lang + ", selected=" + selected + ')';
    }

    override fun hashCode(): Int {
        // Combines the fields with multiplier 31, counting null strings as 0 and selected as 1 or
        // 0, so equal tracks hash equally.
        return (((trackGroupHash * 31 + (label?.hashCode() ?: 0)) * 31 + (lang?.hashCode() ?: 0)) * 31 + (if (selected) 1 else 0));
    }

    override fun equals(other: Any?): Boolean = other is SubtitleTrack && trackGroupHash == other.trackGroupHash && label == other.label && lang == other.lang && selected == other.selected;
}
