/*
 * Binds a DrawerLayout-rooted list screen to typed fields: two RecyclerViews with their
 * ProgressBars, message and action views, scroll containers, layouts, and four nested bindings
 * built with ToolbarView.bind and BannerView.bind. Unlike the sibling bindings, nothing here
 * carries nullness annotations, but the contract is the same. bind returns only when every lookup
 * found its view, so no field is ever null on a returned object. inflate builds the tree and
 * delegates to bind. The drawer root is read through getRoot or mangaInfoDrawerMain, which hold
 * the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecyclerDrawerBinding implements ViewBinding {
    /**
     * Private and exposed only through getRoot, so callers cannot reassign the root. It is the
     * same object as mangaInfoDrawerMain.
     */
    private final DrawerLayout rootView;
    public final NestedScrollView scrollContainer;
    public final ToolbarView toolbarBinding;
    public final ConstraintLayout contentLayout;
    public final BannerView liveChatFAQBanner;
    public final RecyclerView recyclerView;
    public final ProgressBar progressBar;
    public final LinearLayout emptyStatePanel;
    public final LinearLayout bottomBar;

    /**
     * This group is filled from numeric-id lookups; the group above is filled from R.id lookups.
     * Fields in both groups are final and are set only by the constructor.
     */
    public final LinearLayout mangaDetailSidebar;
    public final ConstraintLayout mangaInfoContent;
    public final DrawerLayout mangaInfoDrawerMain;
    public final RecyclerView mangaList;
    public final ProgressBar mangaListLoading;
    public final FrameLayout mangaListRoot;
    public final BannerView mangaListViewAdBanner;
    public final ToolbarView includedHeader;
    public final ImageView mangaPageActionHome;
    public final TextView mangaPageActionHomeAbove;
    public final LinearLayout mangaPageActionHomeBelow;
    public final View mangaPageActionHomeDivider;
    public final RelativeLayout mangaPageMessage;
    public final NestedScrollView mangaPageMessageContainer;
    public final ImageView mangaPageMessageImg;
    public final TextView mangaPageMessageText;
    public final LinearLayout mangaPageMessageTxtLayout;
    public final RelativeLayout mainMangaPageInfoBar;

    /**
     * The constructor takes twenty-seven parameters. It takes the root, then the nineteen
     * numeric-id views minus the root (eighteen), then the eight R.id views. Several types repeat,
     * such as two RecyclerViews, two ProgressBars and two ToolbarViews. Because of that, an
     * argument swapped in bind would compile and bind the wrong view.
     */
    private RecyclerDrawerBinding(DrawerLayout rootView, LinearLayout mangaDetailSidebar, ConstraintLayout mangaInfoContent,
                                  DrawerLayout mangaInfoDrawerMain, RecyclerView mangaList, ProgressBar mangaListLoading,
                                  FrameLayout mangaListRoot, BannerView mangaListViewAdBanner, ToolbarView includedHeader,
                                  ImageView mangaPageActionHome, TextView mangaPageActionHomeAbove,
                                  LinearLayout mangaPageActionHomeBelow, View mangaPageActionHomeDivider,
                                  RelativeLayout mangaPageMessage, NestedScrollView mangaPageMessageContainer,
                                  ImageView mangaPageMessageImg, TextView mangaPageMessageText,
                                  LinearLayout mangaPageMessageTxtLayout, RelativeLayout mainMangaPageInfoBar, NestedScrollView scrollContainer, ToolbarView toolbarBinding, ConstraintLayout contentLayout, BannerView liveChatFAQBanner, RecyclerView recyclerView, ProgressBar progressBar, LinearLayout emptyStatePanel, LinearLayout bottomBar) {
        this.rootView = rootView;
        this.mangaDetailSidebar = mangaDetailSidebar;
        this.mangaInfoContent = mangaInfoContent;
        this.mangaInfoDrawerMain = mangaInfoDrawerMain;
        this.mangaList = mangaList;
        this.mangaListLoading = mangaListLoading;
        this.mangaListRoot = mangaListRoot;
        this.mangaListViewAdBanner = mangaListViewAdBanner;
        this.includedHeader = includedHeader;
        this.mangaPageActionHome = mangaPageActionHome;
        this.mangaPageActionHomeAbove = mangaPageActionHomeAbove;
        this.mangaPageActionHomeBelow = mangaPageActionHomeBelow;
        this.mangaPageActionHomeDivider = mangaPageActionHomeDivider;
        this.mangaPageMessage = mangaPageMessage;
        this.mangaPageMessageContainer = mangaPageMessageContainer;
        this.mangaPageMessageImg = mangaPageMessageImg;
        this.mangaPageMessageText = mangaPageMessageText;
        this.mangaPageMessageTxtLayout = mangaPageMessageTxtLayout;
        this.mainMangaPageInfoBar = mainMangaPageInfoBar;
    this.scrollContainer = scrollContainer;
    this.toolbarBinding = toolbarBinding;
    this.contentLayout = contentLayout;
    this.liveChatFAQBanner = liveChatFAQBanner;
    this.recyclerView = recyclerView;
    this.progressBar = progressBar;
    this.emptyStatePanel = emptyStatePanel;
    this.bottomBar = bottomBar;
    }

    @Override
    public DrawerLayout getRoot() { return rootView; }

    /**
     * Passes a null parent with no attach, so the root gets no parent layout params.
     */
    public static RecyclerDrawerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RecyclerDrawerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching. Any attach is done once by the line below.
        View root = inflater.inflate(2131558483, parent, false);
        // Calls addView on parent directly, so attachToParent true requires a non-null parent.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Each step stores its id, searches, and breaks on null. The first missing view in statement
     * order is the one reported.
     */
    public static RecyclerDrawerBinding bind(View root) {
        int id;
        missingId: {
            id = 2131362072;
            LinearLayout mangaDetailSidebar = ViewBindings.findChildViewById(root, id);
            if (mangaDetailSidebar == null) break missingId;

            id = 2131362185;
            ConstraintLayout mangaInfoContent = ViewBindings.findChildViewById(root, id);
            if (mangaInfoContent == null) break missingId;

            // The root is cast rather than found. A root that is not a DrawerLayout throws
            // ClassCastException before mangaList is looked up, and this object fills two
            // constructor arguments.
            DrawerLayout mangaInfoDrawerMain = (DrawerLayout) root;

            id = 2131362440;
            // The two list lookups run in statement order, so if both are missing the error names
            // the RecyclerView's id, not the ProgressBar's.
            RecyclerView mangaList = ViewBindings.findChildViewById(root, id);
            if (mangaList == null) break missingId;

            id = 2131362437;
            ProgressBar mangaListLoading = ViewBindings.findChildViewById(root, id);
            if (mangaListLoading == null) break missingId;

            id = 2131362671;
            FrameLayout mangaListRoot = ViewBindings.findChildViewById(root, id);
            if (mangaListRoot == null) break missingId;

            id = 2131362702;
            // Included banner layouts are fetched as a plain View, null-checked, then wrapped by
            // BannerView.bind. The field holds the wrapper.
            View bannerView = ViewBindings.findChildViewById(root, id);
            if (bannerView == null) break missingId;
            BannerView mangaListViewAdBanner = BannerView.bind(bannerView);

            id = 2131362703;
            // The header follows the same include pattern, wrapped through ToolbarView.bind.
            View headerView = ViewBindings.findChildViewById(root, id);
            if (headerView == null) break missingId;
            ToolbarView includedHeader = ToolbarView.bind(headerView);

            id = 2131362704;
            ImageView mangaPageActionHome = ViewBindings.findChildViewById(root, id);
            if (mangaPageActionHome == null) break missingId;

            id = 2131362705;
            TextView mangaPageActionHomeAbove = ViewBindings.findChildViewById(root, id);
            if (mangaPageActionHomeAbove == null) break missingId;

            id = 2131362706;
            LinearLayout mangaPageActionHomeBelow = ViewBindings.findChildViewById(root, id);
            if (mangaPageActionHomeBelow == null) break missingId;

            id = 2131362707;
            View mangaPageActionHomeDivider = ViewBindings.findChildViewById(root, id);
            if (mangaPageActionHomeDivider == null) break missingId;

            id = 2131362708;
            RelativeLayout mangaPageMessage = ViewBindings.findChildViewById(root, id);
            if (mangaPageMessage == null) break missingId;

            id = 2131362776;
            NestedScrollView mangaPageMessageContainer = ViewBindings.findChildViewById(root, id);
            if (mangaPageMessageContainer == null) break missingId;

            id = 2131363858;
            ImageView mangaPageMessageImg = ViewBindings.findChildViewById(root, id);
            if (mangaPageMessageImg == null) break missingId;

            id = 2131363860;
            TextView mangaPageMessageText = ViewBindings.findChildViewById(root, id);
            if (mangaPageMessageText == null) break missingId;

            id = 2131363861;
            LinearLayout mangaPageMessageTxtLayout = ViewBindings.findChildViewById(root, id);
            if (mangaPageMessageTxtLayout == null) break missingId;

            id = 2131363862;
            RelativeLayout mainMangaPageInfoBar = ViewBindings.findChildViewById(root, id);
            if (mainMangaPageInfoBar == null) break missingId;

      // This second group uses R.id constants but the same store-check-break steps. A missing view
      // here is still reported by its resource name.
      id = R.id.scrollContainer;
      NestedScrollView scrollContainerFound = ViewBindings.findChildViewById(root, id);
      if (scrollContainerFound == null) {
        break missingId;
      }
      id = R.id.toolbarBinding;
      // A second included toolbar, bound separately from includedHeader. The two fields hold
      // distinct bindings even though both are ToolbarView.
      View toolbarBindingFoundView = ViewBindings.findChildViewById(root, id);
      if (toolbarBindingFoundView == null) {
        break missingId;
      }
      ToolbarView toolbarBindingFound = ToolbarView.bind(toolbarBindingFoundView);
      id = R.id.contentLayout;
      ConstraintLayout contentLayoutFound = ViewBindings.findChildViewById(root, id);
      if (contentLayoutFound == null) {
        break missingId;
      }
      id = R.id.liveChatFAQBanner;
      View liveChatFAQBannerFoundView = ViewBindings.findChildViewById(root, id);
      if (liveChatFAQBannerFoundView == null) {
        break missingId;
      }
      // liveChatFAQBanner is wrapped exactly as mangaListViewAdBanner was, from its own included
      // view.
      BannerView liveChatFAQBannerFound = BannerView.bind(liveChatFAQBannerFoundView);
      id = R.id.recyclerView;
      RecyclerView recyclerViewFound = ViewBindings.findChildViewById(root, id);
      if (recyclerViewFound == null) {
        break missingId;
      }
      id = R.id.progressBar;
      ProgressBar progressBarFound = ViewBindings.findChildViewById(root, id);
      if (progressBarFound == null) {
        break missingId;
      }
      id = R.id.emptyStatePanel;
      LinearLayout emptyStatePanelFound = ViewBindings.findChildViewById(root, id);
      if (emptyStatePanelFound == null) {
        break missingId;
      }
      id = R.id.bottomBar;
      LinearLayout bottomBarFound = ViewBindings.findChildViewById(root, id);
      if (bottomBarFound == null) {
        break missingId;
      }
            // The first and fourth arguments are both mangaInfoDrawerMain. As a result, rootView
            // and the public drawer field refer to one object.
            return new RecyclerDrawerBinding(mangaInfoDrawerMain, mangaDetailSidebar, mangaInfoContent,
                    mangaInfoDrawerMain, mangaList, mangaListLoading, mangaListRoot,
                    mangaListViewAdBanner, includedHeader, mangaPageActionHome, mangaPageActionHomeAbove,
                    mangaPageActionHomeBelow, mangaPageActionHomeDivider, mangaPageMessage,
                    mangaPageMessageContainer, mangaPageMessageImg, mangaPageMessageText,
                    mangaPageMessageTxtLayout, mainMangaPageInfoBar, scrollContainerFound, toolbarBindingFound, contentLayoutFound, liveChatFAQBannerFound, recyclerViewFound, progressBarFound, emptyStatePanelFound, bottomBarFound);
        }
        // id holds the lookup that broke out of the block. getResourceName turns it into the name
        // used in the message.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
