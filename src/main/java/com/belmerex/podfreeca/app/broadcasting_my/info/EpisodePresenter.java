/*
 * Loads a station's episodes or scheduled episodes page by page into MyBroadcastingFragment and
 * applies the chosen sort order. Both lists share one ArrayList of adapter items, and the view
 * model's page, loading flag and order. A page-1 load clears the list, each response appends to
 * it, and the success callback advances the page. reload fetches station info and restarts
 * whichever list the header menu selects, while the refresh methods restart only when no load is
 * running.
 */
package com.belmerex.podfreeca.app.broadcasting_my.info;

import android.support.v4.app.FragmentManager;

import com.belmerex.base.module.RetrofitModuleKt;
import com.belmerex.podfreeca.app._common.dialog.SelectListAdapter;
import com.belmerex.podfreeca.app._common.dialog.SelectListDialog;
import com.belmerex.podfreeca.app.switchmap.EpisodeStationAdapter;
import com.belmerex.podfreeca.component.server.response.EpisodeStation;
import com.belmerex.podfreeca.model.SortDirection;

import app.config.api.ApiClient;
import app.config.api.PodfreecaApi;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

public final class EpisodePresenter {

	private final MyBroadcastingFragment view;
	/**
	 * Holds items from every loaded page of the current mode; only a load at page 1 clears it.
	 */
	private ArrayList<EpisodeStationAdapter.EpisodeStationItem> episodes;

	public EpisodePresenter(MyBroadcastingFragment view) {
		this.episodes = new ArrayList();
		this.view = view;
	}
	
	/**
	 * Static accessor used by the callback classes to read and append to the list; it returns the
	 * live list itself.
	 */
	public static final ArrayList getEpisodes(EpisodePresenter presenter) {
		return presenter.episodes;
	}
	
	/**
	 * Station info is always reloaded. The list follows the header mode and starts again from page
	 * 1.
	 */
	public final void reload() {
		this.loadStation(this.view.getViewModel().getStationId());
		// The page is reset before loading because the load methods clear the old list only when
		// the page is 1.
		this.view.getViewModel().setPage(1);
		if (this.view.getHeaderView().getViewModel().getSelectedMenu() == MyBroadcastingHeaderView.Menu.EPISODE) {
			this.loadEpisodes(this.view.getViewModel().getStationId());
		} else {
			this.loadSchedule(this.view.getViewModel().getStationId());
		}

	}
	
	public final void refreshEpisodes() {
		// Skipped while a load runs, so a repeated refresh or a sort change during a load sends no
		// second request.
		if (!this.view.getViewModel().isLoadingVisible()) {
			this.view.getViewModel().setPage(1);
			// Set here and cleared by the success or error callback; until then, later refreshes
			// are ignored.
			this.view.getViewModel().setLoadingVisible(true);
			this.loadEpisodes(this.view.getViewModel().getStationId());
		}

	}
	
	public final void refreshSchedule() {
		if (!this.view.getViewModel().isLoadingVisible()) {
			this.view.getViewModel().setPage(1);
			this.view.getViewModel().setLoadingVisible(true);
			this.loadSchedule(this.view.getViewModel().getStationId());
		}

	}
	
	public final MyBroadcastingFragment getView() {
		return this.view;
	}
	
	/**
	 * Fetches station details. The identity mapper passes the response through, StationUserSetter
	 * stores it in the view model, and errors are dropped silently.
	 */
	private final MyBroadcastingFragment loadStation(long stationId) {
		final MyBroadcastingFragment view = this.view;
		// null, 8, null: the null argument is left at its Kotlin default
		RetrofitModuleKt.on(ApiClient.INSTANCE.getApi().getStation(stationId),
				StationUserIdentity.INSTANCE,
				new StationUserSetter(view),
				ErrorResNoop.INSTANCE,
				null,
				8, null);

		return view;
	}
	
	
  /**
   * Requests the current view-model page, 15 items per page, in the view model's order. The
   * callbacks, not this method, advance the page. It returns the fragment.
   */
  public final MyBroadcastingFragment loadEpisodes(long stationId) {
	  final MyBroadcastingFragment view = this.view;
	  // Page 1 starts a fresh list, so both the presenter list and the adapter items are emptied
	  // before the request; later pages append.
	  if(view.getViewModel().getPage() == 1) {
		  this.episodes.clear();
		  view.getAdapter().clearItems();
	  }

	  // The mode is set and no-data hidden before the response arrives; the footer stays shown
	  // until the success or error callback hides it.
	  view.getAdapter().setMode(MyBroadcastingHeaderView.Menu.EPISODE);
	  view.getHeaderView().getViewModel().setNoData(false);
	  view.getFooterView().show();


	  // Wraps each received episode as an adapter item and appends it to the shared list; the
	  // success callback, not this class, updates the adapter.
	  final class EpisodeAppender extends Lambda implements Function1 {

		  public final void appendEpisodes(ArrayList<EpisodeStation> res) {
			  for(EpisodeStation episode : res) {
				  EpisodePresenter.getEpisodes(EpisodePresenter.this).add(new EpisodeStationAdapter.EpisodeStationItem(episode));
			  }

		  }

		  @Override
		  public Object invoke(Object o) {
			  this.appendEpisodes((ArrayList)o);
			  return Unit.INSTANCE;
		  }

		  EpisodeAppender(long stationId) {
			  super(1);
		  }
	  }

	  // null, 8, null: the null argument is left at its Kotlin default
	  RetrofitModuleKt.onList(ApiClient.INSTANCE.getApi().getStationEpisodes(stationId, view.getViewModel().getPage(), 15, view.getViewModel().getOrder().getOrderKeyword()), new EpisodeAppender(stationId), new EpisodeLoadSuccess(view, this, stationId), new EpisodeLoadError(view), null, 8, null);

	  return view;
  }




	/**
	 * Same flow as loadEpisodes, but it calls getStationEpisodesActive, sets SCHEDULE mode and
	 * uses ScheduleAppender and the schedule callbacks.
	 */
	public final MyBroadcastingFragment loadSchedule(long stationId) {
		final MyBroadcastingFragment view = this.view;
		if(view.getViewModel().getPage() == 1) {
			this.episodes.clear();
			view.getAdapter().clearItems();
		}

		view.getAdapter().setMode(MyBroadcastingHeaderView.Menu.SCHEDULE);
		view.getHeaderView().getViewModel().setNoData(false);
		view.getFooterView().show();


		// Wraps each received item and appends it to the shared list, just as EpisodeAppender
		// does.
		final class ScheduleAppender extends Lambda implements Function1 {

			public final void appendSchedule(ArrayList<EpisodeStation> res) {
				for(EpisodeStation episode : res) {
					EpisodePresenter.getEpisodes(EpisodePresenter.this).add(new EpisodeStationAdapter.EpisodeStationItem(episode));
				}

			}

			@Override
			public Object invoke(Object o) {
				this.appendSchedule((ArrayList)o);
				return Unit.INSTANCE;
			}

			ScheduleAppender(long stationId) {
				super(1);
			}
		}

		// 0, 16, null: the trailing 0 is replaced by its Kotlin default
		PodfreecaApi.ApiDefaults.getStationEpisodesActive(ApiClient.INSTANCE.getApi(), stationId, view.getViewModel().getPage(), 15, view.getViewModel().getOrder().getOrderKeyword(), 0, 16, null).getClass();
		// Schedule results go into the same shared list as episodes, so only a page-1 load
		// separates the two.
		RetrofitModuleKt.onList(PodfreecaApi.ApiDefaults.getStationEpisodesActive(ApiClient.INSTANCE.getApi(), stationId, view.getViewModel().getPage(), 15, view.getViewModel().getOrder().getOrderKeyword(), 0, 16, null), new ScheduleAppender(stationId), new ScheduleLoadSuccess(view, this, stationId), new ScheduleLoadError(view), null, 8, null);

		return view;
	}
	
	
	/**
	 * Builds a two-item sort dialog and applies the choice to whichever list the header currently
	 * shows.
	 */
	public final void showSortDialog() {
		ArrayList<SelectListAdapter.SelectListItem> list = new ArrayList<>();

		// Item ids are SortDirection ids, which onSortSelected turns back into an order with
		// findById. The mask 4 leaves the third constructor argument at its default.
		list.add(new SelectListAdapter.SelectListItem(SortDirection.ASC.getId(), "최신 에피소드 순", null, 4, null));
		list.add(new SelectListAdapter.SelectListItem(SortDirection.DESC.getId(), "처음 에피소드 먼저", null, 4, null));


		SelectListDialog dialog = new SelectListDialog();
		dialog.setShowCancel(true);
		dialog.setTitle("정렬");

		  dialog.setItems(list);
		  // The current order's id is used as a list index, so each id must equal its item's
		  // position: ASC is first and DESC second.
		  dialog.setSelectedIndex(this.view.getViewModel().getOrder().getId());

		FragmentManager fragmentManager = this.view.getBaseActivity().getSupportFragmentManager();

		// Stores the chosen order, then restarts the visible list from page 1. A choice made while
		// a load is running updates the order but starts no request.
		final class SortOptionSelector extends Lambda implements Function1 {
			public final void onSortSelected(SelectListAdapter.SelectListItem it) {
				EpisodePresenter.this.getView().getViewModel().setOrder(SortDirection.finder.findById(it.getId()));
				if (EpisodePresenter.this.getView().getHeaderView().getViewModel().getSelectedMenu() == MyBroadcastingHeaderView.Menu.EPISODE) {
					EpisodePresenter.this.refreshEpisodes();
				} else {
					EpisodePresenter.this.refreshSchedule();
				}
			}

			@Override
			public Object invoke(Object o) {
				this.onSortSelected((SelectListAdapter.SelectListItem)o);
				return Unit.INSTANCE;
			}

			SortOptionSelector() {
				super(1);
			}
		}

		  dialog.showWithListener(fragmentManager, new SortOptionSelector());
	  }
}
