/*
 * Drives the home screen. start lays out a fixed list of seven sections and the category tabs,
 * then fires nine asynchronous requests through RetrofitModuleKt, each paired with a mapper from
 * this package that turns the response into adapter data. Every success callback hands its list to
 * one adapter setter and then calls tick. tick and a 5 second task scheduled by start share
 * tickCount, and each calls view.getLoadingDialog3 when its condition on the counter holds.
 * handleUrl separately routes a link to a tag screen or to the in-app web view.
 */
package com.belmerex.podfreeca.app.episode2;

import android.net.Uri;

import com.belmerex.base.module.RetrofitModuleKt;
import com.belmerex.podfreeca.app.ui.factory.SectionType;
import com.belmerex.podfreeca.app.ui.factory.MenuHomeAdapter;
import com.belmerex.podfreeca.app.ui.factory.MenuHomeAdapter.Data;
import com.belmerex.podfreeca.app.menu_home.adapter.section.BestBroadcastAdapter;
import com.belmerex.podfreeca.app.menu_home.adapter.section.CategoryAdapter;
import com.belmerex.podfreeca.app.menu_home.adapter.section.ContextState;
import com.belmerex.podfreeca.app.menu_home.adapter.section.HeaderImagePagerAdapter;
import com.belmerex.podfreeca.app.menu_home.adapter.section.PaperAdapter;
import com.belmerex.podfreeca.app.menu_home.adapter.section.RecommendEpisodeAdapter;
import com.belmerex.podfreeca.app.broadcast.section2.PodListAdapter;
import com.belmerex.podfreeca.app.sd_home.tag.TagFragment_sd;
import com.belmerex.podfreeca.app.webview.WebViewActivity;
import com.belmerex.podfreeca.component.server.response.EpisodeStation;
import com.belmerex.podfreeca.component.server.response.Home_notices;
import com.belmerex.podfreeca.component.server.response.HomeTag;
import com.belmerex.podfreeca.component.server.response.Tag;
import com.belmerex.podfreeca.model.Category2;
import com.belmerex.podfreeca.util.AsyncUtilKt;

import app.config.api.ApiClient;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

import java.util.ArrayList;

public final class HomePresenter {
    /**
     * The fragment whose adapter and view model receive every result; it is set once in the
     * constructor.
     */
    private final Menu_homeFragment view;
    /**
     * Counts successful loads since start or since it last reached 4. Only start, tick and the
     * delayed task read or write it.
     */
    private int tickCount;

    public HomePresenter(Menu_homeFragment view) {
        this.view = view;
    }

    public final Menu_homeFragment getView() {
        return view;
    }

    /**
     * abrir listado de banners
     */
    public final Menu_homeFragment loadBanners() {
        // Requests banners with the "url" argument, maps them with BannerMapper and passes the
        // list to setAdBanners. The error callback is BannerErrorHandler, and the method returns
        // the fragment itself.
        Menu_homeFragment view = this.view;
        RetrofitModuleKt.onList(
                ApiClient.INSTANCE.getApi().getBanners(1, 4, "url"),
                BannerMapper.INSTANCE,
                new Function1<ArrayList<HeaderImagePagerAdapter.Data>, Unit>() {
                    @Override
                    public Unit invoke(ArrayList<HeaderImagePagerAdapter.Data> datas) {
                        // The list is set before tick, so a tick that reaches 4 runs after this
                        // section's data is in place. Every load callback keeps this order.
                        view.getAdapter().setAdBanners(datas);
                        tick();
                        return Unit.INSTANCE;
                    }
                },
                BannerErrorHandler.INSTANCE,
                null, 8, null
        );
        return view;
    }

    /**
     * abrir lista de usuarios activos de estaciones
     */
    public final Menu_homeFragment loadNewEpisodes() {
        // Loads the best-stations list with arguments 1 and 12. StationUserMapper groups its
        // active users into rows of up to three, and the rows go to setBestItems.
        Menu_homeFragment view = this.view;
        RetrofitModuleKt.onList(
                ApiClient.INSTANCE.getApi().getBestStations(1, 12),
                StationUserMapper.INSTANCE,
                new Function1<ArrayList<BestBroadcastAdapter.Data>, Unit>() {
                    @Override
                    public Unit invoke(ArrayList<BestBroadcastAdapter.Data> datas) {
                        view.getAdapter().setBestItems(datas);
                        tick();
                        return Unit.INSTANCE;
                    }
                },
                StationErrorHandler.INSTANCE,
                null, 8, null
        );
        return view;
    }

    /**
     * apertura lista de banners de estaciones y de avisos
     */
    public final Menu_homeFragment loadStations() {
        // Starts two independent requests, so it can add up to two ticks. Station banners go
        // through BannerListMapper to setBanners, and home notices go through NoticeMapper to
        // setNotices. Of the two error callbacks, only LogErrorHandler acts: it prints the stack
        // trace.
        Menu_homeFragment view = this.view;
        RetrofitModuleKt.onList(
                ApiClient.INSTANCE.getApi().getBanners(1, 4, "station"),
                BannerListMapper.INSTANCE,
                new Function1<ArrayList<HeaderImagePagerAdapter.Data>, Unit>() {
                    @Override
                    public Unit invoke(ArrayList<HeaderImagePagerAdapter.Data> datas) {
                        view.getAdapter().setBanners(datas);
                        tick();
                        return Unit.INSTANCE;
                    }
                },
                NoticeErrorHandler.INSTANCE,
                null, 8, null
        );
        RetrofitModuleKt.onList(
                ApiClient.INSTANCE.getApi().getHomeNotices(),
                NoticeMapper.INSTANCE,
                new Function1<ArrayList<Home_notices>, Unit>() {
                    @Override
                    public Unit invoke(ArrayList<Home_notices> datas) {
                        view.getAdapter().setNotices(datas);
                        tick();
                        return Unit.INSTANCE;

                    }
                },
                LogErrorHandler.INSTANCE,
                null, 8, null
        );
        return view;
    }

    /**
     * apertura lista de emisiones en vivo
     */
    public final Menu_homeFragment loadPapers() {
        // The live endpoint returns one LiveBroadcast rather than a list, and it goes through on
        // instead of onList. LiveMapper flattens it into a single list for setLiveItems.
        Menu_homeFragment view = this.view;
        RetrofitModuleKt.on(
                ApiClient.INSTANCE.getApi().getLiveBroadcast(),
                LiveMapper.INSTANCE,
                new Function1<ArrayList<ContextState.Data>, Unit>() {
                    @Override
                    public Unit invoke(ArrayList<ContextState.Data> datas) {
                        view.getAdapter().setLiveItems(datas);
                        tick();
                        return Unit.INSTANCE;
                    }
                },
                LiveErrorHandler.INSTANCE,
                null, 8, null
        );

        return view;
    }

    /**
     * apertura lista de capitulos
     */
    public final Menu_homeFragment loadEpisodes() {
        // Requests new episodes with arguments 1, 5 and 1. EpisodeMapper drops entries without a
        // station before the list reaches setNewEpisodes.
        Menu_homeFragment view = this.view;
        RetrofitModuleKt.onList(
                ApiClient.INSTANCE.getApi().getNewEpisodes(1, 5, 1),
                EpisodeMapper.INSTANCE,
                new Function1<ArrayList<PodListAdapter.ItemData>, Unit>() {
                    @Override
                    public Unit invoke(ArrayList<PodListAdapter.ItemData> datas) {
                        view.getAdapter().setNewEpisodes(datas);
                        tick();
                        return Unit.INSTANCE;
                    }
                },
                EpisodeErrorHandler.INSTANCE,
                null, 8, null
        );
        return view;
    }

    /**
     * apertura lista de papers
     */
    public final Menu_homeFragment loadBroadcasts() {
        // Loads papers: each Paper becomes a PaperAdapter.Data for setPaperItems. This call and
        // loadHotTags pass null where the others pass an error callback.
        Menu_homeFragment view = this.view;
        RetrofitModuleKt.onList(ApiClient.INSTANCE.getApi().getPapers(1, 5),
                PaperMapper.INSTANCE,
                new Function1<ArrayList<PaperAdapter.Data>, Unit>() {
                    @Override
                    public Unit invoke(ArrayList<PaperAdapter.Data> it) {
                        view.getAdapter().setPaperItems(it);
                        tick();
                        return Unit.INSTANCE;
                    }
                }, null, null, 12, null);
        return view;
    }

    /**
     * abrir la lista de episodios con imagen de estacion
     */
    public final Menu_homeFragment loadCategories() {
        // Loads recommended episodes. EpisodeStationMapper keeps only those whose station has an
        // image, and the result goes to setRecommendEpisodes.
        Menu_homeFragment view = this.view;
        RetrofitModuleKt.onList(ApiClient.INSTANCE.getApi().getRecommendEpisodes(1, 6),
                EpisodeStationMapper.INSTANCE,
                new Function1<ArrayList<RecommendEpisodeAdapter.Data>, Unit>() {
                    @Override
                    public Unit invoke(ArrayList<RecommendEpisodeAdapter.Data> datas) {
                        view.getAdapter().setRecommendEpisodes(datas);
                        tick();
                        return Unit.INSTANCE;
                    }
                }, EpisodeStationErrorHandler.INSTANCE, null, 8, null);
        return view;
    }


    /**
     * abrir la lista de etiquetas
     */
    public final Menu_homeFragment loadHotTags() {
        // Fetches home tags unchanged through HomeTagIdentity and binds each tag as one adapter
        // row. It then calls tick once for the whole response, not once per tag.
        Menu_homeFragment view = this.view;
        RetrofitModuleKt.onList(ApiClient.INSTANCE.getApi().getHomeTags(), HomeTagIdentity.INSTANCE,
                new Function1<ArrayList<HomeTag>, Unit>() {
                    @Override
                    public Unit invoke(ArrayList<HomeTag> it) {
                        // The row index follows the server's tag order from 0. It advances for
                        // every tag, even one whose filtered episode list is empty.
                        int rowId = 0;
                        for (HomeTag tag : it) {
                            // convertir a data
                            ArrayList<PodListAdapter.ItemData> datas = new ArrayList<>();

                            // Episodes without a station are dropped, the same rule EpisodeMapper
                            // applies.
                            for (EpisodeStation item : tag.getEpisodes()) {
                                if (item.getStation() != null)
                                    datas.add(new PodListAdapter.ItemData(null, item));
                            }
                            // IntRange(0, 4) is inclusive, so a row holds at most five episodes.
                            // For example, seven usable episodes keep indices 0 to 4, while five
                            // or fewer keep the list as built.
                            ArrayList<PodListAdapter.ItemData> tagEpisodes = (
                                    datas.size() > 5) ? new ArrayList<>(
                                    CollectionsKt.slice(datas, new IntRange(0, 4))
                            ) : datas;

                            // The adapter receives a new Tag with only the id and title, not the
                            // HomeTag with its episodes.
                            Tag tag2 = new Tag(tag.getId(), tag.getTitle());
                            int rowIndex = rowId++;
                            view.getAdapter().bindTagEpisodes(tag2, tagEpisodes, rowIndex);
                        }
                        tick();
                        return Unit.INSTANCE;
                    }
                }, null, null, 12, null);
        return view;
    }

    /**
     * Sets seven section slots on the view model in this fixed order. It makes no request and does
     * not tick.
     */
    public final void buildSections() {
        ArrayList<Data> sections = CollectionsKt.arrayListOf(
                new Data(SectionType.HEADER_BANNER),
                new Data(SectionType.RECOMMENDED_EPISODE),
                new Data(SectionType.BEST_BROADCAST),
                new Data(SectionType.CATEGORY),
                new Data(SectionType.BANNER_AD),
                new Data(SectionType.NEW_EPISODE),
                new Data(SectionType.PAPER)
        );
        view.getViewModel().setMenu_homeAdapterItemList(sections);
    }

    /**
     * Builds one tab per Category2 value except any whose code is -1, in enum order. It registers
     * a refresh callback that hands the tabs over later instead of setting them directly.
     */
    public final Menu_homeFragment buildStationTabs() {
        Menu_homeFragment view = this.view;

        final ArrayList<CategoryAdapter.Data> tabs = new ArrayList<>();
        for (Category2 category : Category2.values()) {
            if (-1 == category.getCode()) {
            }
            else tabs.add(new CategoryAdapter.Data(category));
        }


        // The category view is read only when the adapter invokes this callback; if it is still
        // null then, a NullPointerException is thrown. The same tabs list is passed on every
        // invocation.
        view.getAdapter().setCategoryRefresh(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                MenuHomeAdapter.CategoryView tabsView2 = view.getAdapter().getCategoryView();
                if (tabsView2 == null) {
                    throw new NullPointerException();
                }

                tabsView2.setCategories(tabs);

                return Unit.INSTANCE;
            }
        });
        return view;
    }

    /**
     * Resets the counter first so the count starts at zero. It then builds the sections and tabs
     * before firing the requests.
     */
    public final void start() {
        tickCount = 0;
        buildSections();

        buildStationTabs();
        loadStations();
        loadBanners();
        loadPapers();
        loadCategories();
        loadNewEpisodes();
        loadEpisodes();
        loadBroadcasts();

        loadHotTags();

        // tras 5 s, si no se completaron cuatro cargas, reinicia el contador y avisa a la vista
        final class AutoSwitchTask extends Lambda implements Function0 {
            AutoSwitchTask() {
                super(0);
            }

            @Override
            public Object invoke() {
                // Only the current count is checked. For example, after six successes the counter
                // has reset once at 4 and holds 2, so this branch runs.
                if (4 > tickCount) {
                    tickCount = 0;
                    view.getLoadingDialog3();
                }
                return Unit.INSTANCE;
            }
        }
        // Schedules AutoSwitchTask through postMainDelay with a 5000 ms delay; start keeps no
        // handle to cancel it.
        AsyncUtilKt.postMainDelay(new AutoSwitchTask(), 5000L, null);
    }

    /**
     * Pre-increments, so the fourth call since a reset calls getLoadingDialog3 and sets the
     * counter back to 0. If all nine requests succeed, this fires after the 4th and the 8th and
     * leaves the counter at 1.
     */
    public final void tick() {
        if (4 == ++tickCount) {
            view.getLoadingDialog3();
            tickCount = 0;
        }
    }

    /**
     * Opens a tag screen only when the link carries both an integer id and a tagName query
     * parameter. For example, id=12 with tagName=news shows TagFragment_sd for Tag(12, "news"),
     * passing true to showFragment. A non-numeric id such as abc, or a missing parameter, opens
     * WebViewActivity with the whole url instead.
     */
    public final void handleUrl(String url) {
        Menu_homeFragment view = this.view;

        Uri uri = Uri.parse(url);

        String idParam = uri.getQueryParameter("id");
        Integer id = idParam != null ? StringsKt.toIntOrNull(idParam) : null;
        String tagName = uri.getQueryParameter("tagName");

        if (id != null && tagName != null)
        {
            Tag tag = new Tag(id.intValue(), tagName);
            view.getViewModel().showFragment(
                    TagFragment_sd.Companion.newInstance(tag), true);
        }
        else WebViewActivity.Companion.openUrl(view.getActivity(), url, null);
    }
}
