package zyxd.fish.live.web;

/**
 * 接待报告: the report page whose address and title the caller passes as
 * {@link CommonWeb#WEB_URL} and {@link CommonWeb#WEB_TITLE}.
 */
public class ComplaintActivityWebView extends PlainWebPage {

    @Override
    protected String getLoadUrl() {
        return getIntent().getStringExtra(CommonWeb.WEB_URL);
    }

    @Override
    protected String getDefaultTitle() {
        return "";
    }
}
