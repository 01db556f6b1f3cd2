/*
 * Holds title, abstract, link and image values for a share and turns them into a ShareInfo. Each
 * empty field falls back to a string resource, a fixed page URL or a bundled drawable. The image
 * is handled one of three ways: remote URL, bundled default, or a local file loaded synchronously
 * through the shared ImageLoader.
 */
package com.ixrotra.attendantfdog.doginfo.entity;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.dortaza.wick.tools.LoadResUtil;
import com.dortaza.wick.tools.StringUtils;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.entity.MBaseModel;
import com.ixrotra.attendantfdog.entity.ShareInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MShareHelper extends MBaseModel
{
    private String title;
    private String abstractContent;
    private String linkUrl;
    private String imageUrl;

    public MShareHelper(String title, String abstractContent, String linkUrl, String imageUrl)
    {
        this.title = title;
        this.abstractContent = abstractContent;
        this.linkUrl = linkUrl;
        this.imageUrl = imageUrl;
    }

    public MShareHelper()
    {
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getAbstractContent()
    {
        return abstractContent;
    }

    public void setAbstractContent(String abstractContent)
    {
        this.abstractContent = abstractContent;
    }

    /**
     * This reads and writes the linkUrl field, even though the accessor is named url.
     */
    public String getUrl()
    {
        return linkUrl;
    }

    public void setUrl(String url)
    {
        this.linkUrl = url;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    /**
     * The Context is used only for the fallback share_content and share_title strings.
     */
    public ShareInfo toDiaryShareInfo(Context context)
    {
        ImageLoader loader = ImageLoader.getInstance();
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setContent(StringUtils.isEmptyString(abstractContent) ? context.getString(R.string.share_content) : abstractContent);
        shareInfo.setTitle(StringUtils.isEmptyString(title) ? context.getString(R.string.share_title) : title);
        shareInfo.setLinkUrl(StringUtils.isEmptyString(linkUrl) ? "http://app.example/common/appPage.htm" : linkUrl);
        if (StringUtils.isEmptyString(imageUrl)) {
            shareInfo.setLocalImage(BitmapFactory.decodeResource(AttendantFDogApp.a().getResources(), R.drawable.share_rectangle));
        } else if ("http".equals(imageUrl.substring(0, 4))) {
            shareInfo.setImageUrl(imageUrl);
        } else {
            // loadImageSync decodes the file on the calling thread before returning. The path is
            // first converted to a URI by LoadResUtil.getFileURI.
            shareInfo.setLocalImage(loader.loadImageSync(LoadResUtil.getFileURI(imageUrl)));
        }
        return shareInfo;
    }
}
