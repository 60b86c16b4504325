package zyxd.fish.live.web;

/**
 * 客服页面: the customer-service page whose address the caller passes as
 * {@link CommonWeb#WEB_URL}.
 */
public class CustomerWeb extends PlainWebPage {

    @Override
    protected String getLoadUrl() {
        return getIntent().getStringExtra(CommonWeb.WEB_URL);
    }

    @Override
    protected String getDefaultTitle() {
        return "在线客服";
    }
}
