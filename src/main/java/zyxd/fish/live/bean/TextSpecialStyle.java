package zyxd.fish.live.bean;

/**
 * A part of a dialog's text that is drawn differently: its content, its colour ("#RRGGBB", null
 * for the text's own colour) and whether it is bold.
 */
public class TextSpecialStyle {

    private String content;
    private String color;
    private boolean bold;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }
}
