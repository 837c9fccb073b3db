/*
 * Contract for comparing timing entries, moving segments, and reporting a count and first and last
 * characters.
 */
package app;

public interface CustomTimings {
    int compare(TimingEntry a, TimingEntry b);

    int getCount();

    void move(TimingSegment component, TimingSegment b, int y);

    char getFirstChar();

    char getLastChar();
}
