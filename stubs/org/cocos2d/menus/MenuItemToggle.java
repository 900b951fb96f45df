/*
 * Stand-in for cocos2d-android, which no registry serves: a menu item that shows one of its items
 * and moves on to the next each time it is activated.
 */
package org.cocos2d.menus;

public class MenuItemToggle extends MenuItem {
    private MenuItem[] items;
    private int selectedIndex;

    /** The first item shows first. */
    public static MenuItemToggle item(Object target, String selector, MenuItem... items) {
        MenuItemToggle toggle = new MenuItemToggle();
        toggle.setTarget(target, selector);
        toggle.items = items;
        for (MenuItem item : items) {
            toggle.addChild(item);
            item.setVisible(false);
        }
        items[0].setVisible(true);
        return toggle;
    }

    public MenuItem selectedItem() {
        return items[selectedIndex];
    }

    @Override
    protected void setSelected(boolean selected) {
        selectedItem().setSelected(selected);
    }

    @Override
    protected void activate() {
        selectedItem().setVisible(false);
        selectedIndex = (selectedIndex + 1) % items.length;
        selectedItem().setVisible(true);
        super.activate();
    }

    @Override
    public float getWidth() {
        return selectedItem().getWidth();
    }

    @Override
    public float getHeight() {
        return selectedItem().getHeight();
    }
}
