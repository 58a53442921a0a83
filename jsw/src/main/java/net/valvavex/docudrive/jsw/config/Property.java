/*
 * Holds one line of a key=value configuration file, split at its first '=' into name and value;
 * empty lines, lines starting with '#' and lines without '=' are kept whole as comments, so
 * toString writes them back unchanged.
 */
package net.valvavex.docudrive.jsw.config;

public class Property {

    private String name = "";
    private String val = "";

    private boolean comment = false;

    public Property(String name, String val) {
        this.name = name;
        this.val = val;
    }

    public Property(String line) {
        if (line.length() != 0 && line.charAt(0) != '#') {
            int delimIndex = line.indexOf('=');
            if (delimIndex < 0) {
                comment = true;
                val = line;
            } else {
                name = line.substring(0, delimIndex);
                // Only the first '=' splits the line, so 'a=b=c' gives name 'a' and value 'b=c'.
                val = line.substring(delimIndex + 1, line.length());
            }
        } else {
            comment = true;
            val = line;
        }
    }

    public void setVal(String val) {
        this.val = val;
    }

    public String getName() {
        return name;
    }

    public String getVal() {
        return val;
    }


    @Override
    public String toString() {
        if (comment)
            return val;
        return String.format("%s=%s", name, val);
    }
}
