package com.zalrotro.korea.utils;

public class FixedRecordParser {

    /**
     * Splits one fixed-width record of 1+1+24+1+40+40+40+10+60 = 217 bytes into trimmed fields.
     * The returned array has 10 slots, and slot 9 stays null unless field 4 is longer than 2
     * characters.
     */
    public static String[] parseFields(byte[] line) {
        int[] lengths = {1, 1, 24, 1, 40, 40, 40, 10, 60};
        String[] scols = new String[10];
        String merged = "";
        int start = 0;
        for (int i = 0; i < lengths.length; i++) {
            // The end index passed is start + length - 1, so each field covers exactly length bytes.
            // For example, the third field spans bytes 2..25.
            String s = WordDictionaryUtils.bytesToKscString(line, start, start + lengths[i] - 1);

            start = start + lengths[i];
            scols[i] = s.trim();
        }

        // 4번 항목이 있으면 5번 항목과 합침
        if (scols[4].length() > 2) {
            merged = merged + scols[4] + " " + scols[5];
            scols[9] = "* " + scols[4];
            scols[4] = merged;
        }

        // 정답 재배열
        scols[5] = scols[6];
        scols[6] = scols[7];
        scols[7] = scols[8];

        // If field 4 was not merged, merged is still empty and becomes "\n" plus the answer.
        if (scols[5].length() > 3) { // 3 글자 이상이면 정답을 따로 출력
            merged += "\n" + scols[5];
        }

        if (scols[0].length() < 1) scols[0] = "9";
        if (merged.length() <= 2) {
            scols[8] = merged;
        } else {
            // Only the first " (" is replaced, by a line break followed by "(".
            scols[8] = merged.replaceFirst(" \\(", "\\\n\\(");
        }

        return scols;
    }

}
