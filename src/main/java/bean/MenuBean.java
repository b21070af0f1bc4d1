/*
 * Holds one menu name, readable through its getter only.
 */
package bean;

public class MenuBean {
    private String MenuName;

    public String getMenuName() {
        return MenuName;
    }
}
