/*
 * A fixed lookup table of fifty entries mapping tag id strings to competitor number strings.
 * RegisterDialog.tokenDetected uses it to fill the number field when a scanned id is in the table.
 * Keys are compared as exact strings, case included, so an id must match the table's form
 * character for character.
 */
package cz.mideza.timekeeper.ui.competitors;

import java.util.HashMap;

public class KnownTags {
    /**
     * Filled by an instance initializer of an anonymous HashMap subclass. It is a public static
     * mutable field, so any code can change it at runtime.
     */
    public static HashMap<String, String> values = new HashMap<String, String>() {{
        put("04532DCA396680", "1");

        put("042951CA396680", "2");
        put("043B4CCA396680", "3");
        put("040951CA396680", "4");
        put("043A27E2305E80", "5");
        put("040825E2305E80", "6");
        put("042624E2305E80", "7");
        put("04503EEA305E80", "8");
        put("041237EA305E80", "9");
        put("04554EEA305E80", "10");
        put("04184CEA305E80", "11");
        put("044D51EA305E80", "12");
        put("043E50EA305E80", "13");
        put("04434EEA305E80", "14");
        put("04084DEA305E80", "15");
        put("041024E2305E80", "16");
        put("044E27E2305E80", "17");
        put("042235E2305E80", "18");

        put("044A3DE2305E80", "19");
        put("045C30E2305E80", "20");
        put("044F3DE2305E80", "21");
        put("041130E2305E80", "22");
        put("04023CE2305E80", "23");
        put("044E3BE2305E80", "24");
        put("045131E2305E80", "25");
        put("042239E2305E80", "26");
        put("041240E2305E80", "27");
        put("042933E2305E80", "28");
        put("042F43E2305E80", "29");
        put("04552DE2305E80", "30");
        put("04323AE2305E80", "31");
        put("044035E2305E80", "32");
        put("045642E2305E80", "33");
        put("044A39E2305E80", "34");
        put("044C2EE2305E80", "35");
        put("045D31E2305E80", "36");
        put("044233E2305E80", "37");
        put("042135E2305E80", "38");
        put("044137E2305E80", "39");
        put("042541E2305E80", "40");
        put("04522DE2305E80", "41");
        put("040F3DE2305E80", "42");
        put("043438E2305E80", "43");
        put("045A40E2305E80", "44");
        put("043A41E2305E80", "45");
        put("044665EA305E80", "46");
        put("043817E2305E80", "47");
        put("043910E2305E80", "48");
        put("041D42EA305E80", "49");
        put("044744EA305E80", "50");
    }};
}
