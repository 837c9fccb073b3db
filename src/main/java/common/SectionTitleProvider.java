package common;

/** A list whose rows fall into sections: the title of a row's section. */
public interface SectionTitleProvider {
    String getSectionTitle(int position);
}
