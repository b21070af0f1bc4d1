/*
 * Holds one public Type string with no accessors.
 */
package bean;

public class VocabBean {
    public String Type;
}
