/*
 * Carries out each extra type's action for ExtraButton: galleries open VPPhotoGalleryActivity;
 * file-like types hand the extra's first item to an ACTION_VIEW intent; page and page-set links
 * move the reader, the first by calling ReaderActivity directly and the second through a
 * GotoPageSetReceiver broadcast; in-depth extras add a caption popup to the reader's container;
 * groups list their members and open the picked one through a fresh ExtraButton. Numbers needed by
 * the links are read from the extra's JSON definition.
 */
package com.selsaria.viewerplus.viewer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selsaria.viewerplus.core.VPApplication;
import com.selsaria.viewerplus.core.data.issue.VPIssue;
import com.selsaria.viewerplus.core.data.issue.interfaces.IIssueManager;
import com.selsaria.viewerplus.core.data.receivers.GotoPageSetReceiver;
import com.selsaria.viewerplus.core.data.sources.issue.wrapper.interfaces.IExtra;
import com.selsaria.viewerplus.core.utils.VPJsonParser;
import com.selsaria.viewerplus.ui.extras.VPExtraInPlaceView;
import com.selsaria.viewerplus.ui.extras.gallery.VPPhotoGalleryActivity;

import java.util.List;

/**
 * Opens the extras of the current issue that ExtraButton hands on, by their type.
 */
public class ExtraActionController {

    /**
     * The gallery activity looks the extra up again from these two ids, and always starts at the
     * first image.
     */
    public void openExtraGallery(Context context, IExtra extra) {
        context.startActivity(new Intent(context, VPPhotoGalleryActivity.class)
                .putExtra("pageId", extra.getPageId()).putExtra("areaId", extra.getAreaId()).putExtra("itemPositionStart", 0));
    }

    /**
     * Audio, HTML, link, video, attachment and interactive-test extras share one path: view the
     * first item with whatever app handles it.
     */
    public void openExtraAudio(Context context, IExtra extra) {
        viewExtraFile(context, extra);
    }

    public void openExtraHtml(Context context, IExtra extra) {
        viewExtraFile(context, extra);
    }

    public void openExtraLink(Context context, IExtra extra) {
        viewExtraFile(context, extra);
    }

    public void openExtraVideo(Context context, IExtra extra) {
        viewExtraFile(context, extra);
    }

    public void openExtraAttachment(Context context, IExtra extra) {
        viewExtraFile(context, extra);
    }

    public void openExtraInteractiveTest(Context context, ExtraButton button, IExtra extra) {
        viewExtraFile(context, extra);
    }

    /** Shows the page at the definition's pagePosition in the reader. */
    public void openExtraPageLink(Context context, IExtra extra) {
        ((ReaderActivity) context).showPageAtPosition(getDefinitionNumber(extra, "pagePosition"));
    }

    /** Asks the reader, by GotoPageSetReceiver's broadcast, for the definition's pageSetId. */
    public void openExtraPageSetLink(Context context, IExtra extra) {
        // The broadcast carries the current app id and issue id, so ReaderActivity only acts on it
        // for the issue it has open.
        VPApplication application = VPApplication.getInstance();
        GotoPageSetReceiver.sendBroadcast(context, application.getCatalogManager().getCurrentAppId(),
                application.getIssueManager().getIssue().getCatalogItem().getId(), (long) getDefinitionNumber(extra, "pageSetId"));
    }

    /** Shows the extra's caption beside the button, until its close button is pressed. */
    public void openExtraIndepth(Context context, ExtraButton button, IExtra extra) {
        // The button's parent is the reader view and that view's parent is the container the popup
        // joins, so positions are offset by the reader view's place in its container.
        View readerView = (View) button.getParent();
        final ViewGroup reader = (ViewGroup) readerView.getParent();
        VPExtraInPlaceView popup = new VPExtraInPlaceView(context);
        TextView text = new TextView(context);
        text.setText(extra.getCaption());
        text.setBackgroundColor(Color.WHITE);
        popup.addView(text, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        popup.setCloseButtonEnabled(true);
        popup.setOnCloseButtonClickListener(new VPExtraInPlaceView.OnCloseButtonClickListener() {
            @Override
            public void onCloseButtonClick(View view) {
                // The listener hands back the view to remove, which is taken out of the same
                // container it was added to.
                reader.removeView(view);
            }
        });
        // The popup is three button widths by two button heights, e.g. a 40×30 button gives
        // 120×60.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(button.getWidth() * 3, button.getHeight() * 2);
        // The popup starts at the button's right edge and top, e.g. a reader view at (10, 0) and a
        // button with right 200 and top 50 gives margins 210 and 50.
        params.leftMargin = readerView.getLeft() + button.getRight();
        params.topMargin = readerView.getTop() + button.getTop();
        reader.addView(popup, params);
    }

    /** Lists the other extras of the group; the one picked opens as its own button would. */
    public void openExtraGroup(final Context context, final ExtraButton button, IExtra extra) {
        // Final so the dialog's click listener can reach the issue and the member list after this
        // method returns.
        final VPIssue issue = VPApplication.getInstance().getIssueManager().getIssue();
        // The titles array follows the member list order, so the dialog's index picks the same
        // extra.
        final List<IExtra> members = issue.getExtrasOfGroup(extra.getGroupId());
        String[] titles = new String[members.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = members.get(i).getTitle();
        }
        new AlertDialog.Builder(context).setTitle(extra.getTitle()).setItems(titles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A new DEFAULT, unrestricted button is built for the picked member and tapped in
                // code, with a null event, so it opens through the same path a real button tap
                // takes.
                new ExtraButton(context, button.mArea, members.get(which), issue.getCatalogItem().getId(),
                        ExtraButton.ExtraButtonType.DEFAULT, false).onSingleTapUp(null);
            }
        }).show();
    }

    /**
     * Parses the definition JSON to a map and reads the key as any Number, so 3 and 3.0 both give
     * 3.
     */
    private static int getDefinitionNumber(IExtra extra, String key) {
        return ((Number) VPJsonParser.jsonToMap(extra.getDefinition()).get(key)).intValue();
    }

    /** Views the extra's first file or address with the device's viewer. */
    private static void viewExtraFile(Context context, IExtra extra) {
        IIssueManager issueManager = VPApplication.getInstance().getIssueManager();
        // Only the first parsed item is viewed; its URI depends on whether the extra is embedded
        // and on the current issue's id.
        String uri = issueManager.parseExtra(extra).getItems().get(0).getUri(extra.isEmbedded(), issueManager.getIssue().getCatalogItem().getId());
        // The MIME type comes from the URI's extension, e.g. a .mp4 ending gives video/mp4; an
        // unknown extension gives null and the intent goes out with no type.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri));
        context.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(uri), mimeType));
    }
}
