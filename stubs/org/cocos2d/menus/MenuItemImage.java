/*
 * Stand-in for cocos2d-android, which no registry serves: a menu item with a normal and a pressed
 * image, of which one is visible.
 */
package org.cocos2d.menus;

import org.cocos2d.nodes.Sprite;

public class MenuItemImage extends MenuItem {
    private Sprite normalImage, selectedImage;

    public static MenuItemImage item(String normal, String selected) {
        return item(normal, selected, null, null);
    }

    public static MenuItemImage item(String normal, String selected, Object target, String selector) {
        MenuItemImage item = new MenuItemImage();
        item.setTarget(target, selector);
        item.normalImage = Sprite.sprite(normal);
        item.selectedImage = Sprite.sprite(selected);
        item.addChild(item.normalImage);
        item.addChild(item.selectedImage);
        item.selectedImage.setVisible(false);
        return item;
    }

    public Sprite getNormalImage() {
        return normalImage;
    }

    @Override
    protected void setSelected(boolean selected) {
        normalImage.setVisible(!selected);
        selectedImage.setVisible(selected);
    }

    @Override
    public float getWidth() {
        return normalImage.getWidth();
    }

    @Override
    public float getHeight() {
        return normalImage.getHeight();
    }
}
