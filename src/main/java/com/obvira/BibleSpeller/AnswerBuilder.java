package com.obvira.BibleSpeller;

/**
 * Builds the typed answer with automatic capitals. fullAttempt logs every appended character and
 * marks each backspace as "<".
 */
public class AnswerBuilder {
    // Private fields for the AnswerBuilder class
    private String answer, fullAttempt;

    // End field definitions and begin method definitions
    public String getFullAttempt() {
        return fullAttempt;
    }
    public String getAnswer() {
        return answer;
    }

    public AnswerBuilder() {
        answer = "";
        fullAttempt = "";
    }

    /**
     * On an empty answer a backspace does nothing and is not logged.
     */
    public void backspace () {
        // Check if at least one character remains
        if (answer.length() > 0) {
            fullAttempt = fullAttempt + "<";
            answer = answer.substring(0, answer.length() - 1);
        }
    }

    /**
     * The first letter and any letter after a space are capitalised, so typing "song of " gives
     * "Song of " and typing "iii" gives "III".
     */
    public void typeCharacter (String ch) {
        // Lowercase the character in case it needs to be replaced by uppercase
        ch = ch.toLowerCase();
        // Declare output
        String out = "";
        // If string is empty, make the character uppercase
        if (answer.length()==0) {
            out = ch.toUpperCase();
            if (out == " ") { out = ""; }
        }
        // If previous character is a space, make the character uppercase
        else if (" ".equals(answer.substring(answer.length() - 1))) {
            if (ch == " ") { out = ""; }
            else { out = ch.toUpperCase(); }
        }
        // In any other case, make the letter lowercase
        else {
            out = ch.toLowerCase();
        }
        // If a space, check if the word before it is 'Of' and lowercase it
        if (out.equals(" ")) {
            // When there is no space, lastIndexOf returns -1 and the +1 makes the start 0. That
            // means a leading "Of" is lowercased too.
            if (answer.substring(answer.lastIndexOf(" ") + 1).equals("Of")) {
                // Only answer is rewritten here, so fullAttempt keeps "Of".
                answer = answer.substring(0, answer.lastIndexOf(" ") + 1) + "of";
            }
        }
        // Or uppercase an 'i' typed after a stand-alone 'I' or 'II', for Roman numerals
        else if ((answer.equals("I") || answer.equals("II")) && out.equals("i")) {
            out = out.toUpperCase();
        }
        // Append the character to both the full attempt and the answer
        fullAttempt = fullAttempt + out;
        answer = answer + out;
    }

}
