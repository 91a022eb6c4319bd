package com.obvira.BibleSpeller;

import java.util.Random;

/**
 * The 66 books of the Protestant canon in order, Genesis being 1 and Revelation 66, with one of
 * them current. A numbered book also has a Roman form ("1 Samuel" is "I Samuel"), and "Song of
 * Solomon" also goes by "Song of Songs". Where a book has no such form, its plain name stands in.
 */
public class BibleBooks {
    // The books in canonical order; index 0 is sequence 1
    private static final String[] NAMES = {
            "Genesis", "Exodus", "Leviticus", "Numbers", "Deuteronomy", "Joshua", "Judges", "Ruth",
            "1 Samuel", "2 Samuel", "1 Kings", "2 Kings", "1 Chronicles", "2 Chronicles", "Ezra",
            "Nehemiah", "Esther", "Job", "Psalms", "Proverbs", "Ecclesiastes", "Song of Solomon",
            "Isaiah", "Jeremiah", "Lamentations", "Ezekiel", "Daniel", "Hosea", "Joel", "Amos",
            "Obadiah", "Jonah", "Micah", "Nahum", "Habakkuk", "Zephaniah", "Haggai", "Zechariah",
            "Malachi", "Matthew", "Mark", "Luke", "John", "Acts", "Romans", "1 Corinthians",
            "2 Corinthians", "Galatians", "Ephesians", "Philippians", "Colossians",
            "1 Thessalonians", "2 Thessalonians", "1 Timothy", "2 Timothy", "Titus", "Philemon",
            "Hebrews", "James", "1 Peter", "2 Peter", "1 John", "2 John", "3 John", "Jude",
            "Revelation"
    };
    private static final String[] ROMAN_NUMBERS = {"", "I", "II", "III"};
    private static final String ALT_NAME_OF = "Song of Solomon";
    private static final String ALT_NAME = "Song of Songs";

    // Private fields for the BibleBooks class
    private int sequence;
    private final Random random;

    // End field definitions and begin method definitions
    public BibleBooks() {
        random = new Random();
        pickRandom();
    }

    public void pickRandom() {
        sequence = 1 + random.nextInt(NAMES.length);
    }

    public int getBookCount() {
        return NAMES.length;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getName() {
        return NAMES[sequence - 1];
    }

    /**
     * 1, 2 or 3 for a numbered book such as "2 Kings", else 0.
     */
    public int getNumber() {
        return numberOf(getName());
    }

    public boolean hasRomanName() {
        return getNumber() > 0;
    }

    public String getRomanName() {
        return romanOf(sequence);
    }

    public boolean hasAltName() {
        return getName().equals(ALT_NAME_OF);
    }

    public String getAltName() {
        return altOf(sequence);
    }

    /**
     * The neighbours' names, or "" before Genesis and after Revelation.
     */
    public String getBookBefore() {
        return sequence > 1 ? NAMES[sequence - 2] : "";
    }

    public String getBookAfter() {
        return sequence < NAMES.length ? NAMES[sequence] : "";
    }

    public String getRomanBookBefore() {
        return sequence > 1 ? romanOf(sequence - 1) : "";
    }

    public String getRomanBookAfter() {
        return sequence < NAMES.length ? romanOf(sequence + 1) : "";
    }

    /**
     * Whether there is a book n places before the current one.
     */
    public boolean hasPreviousBook(int n) {
        return sequence - n >= 1;
    }

    public String getPreviousName(int n) {
        return NAMES[sequence - n - 1];
    }

    public String getPreviousRomanName(int n) {
        return romanOf(sequence - n);
    }

    public String getPreviousAltName(int n) {
        return altOf(sequence - n);
    }

    // The number in front of a name, 0 when it has none
    private static int numberOf(String name) {
        char first = name.charAt(0);
        return Character.isDigit(first) ? first - '0' : 0;
    }

    // "2 Kings" becomes "II Kings"; a book without a number keeps its plain name
    private static String romanOf(int seq) {
        String name = NAMES[seq - 1];
        int number = numberOf(name);
        return number > 0 ? ROMAN_NUMBERS[number] + name.substring(1) : name;
    }

    private static String altOf(int seq) {
        String name = NAMES[seq - 1];
        return name.equals(ALT_NAME_OF) ? ALT_NAME : name;
    }
}
