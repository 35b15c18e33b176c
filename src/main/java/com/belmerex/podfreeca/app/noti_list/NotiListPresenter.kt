/*
 * Loads the notification list from the API, turns each raw notification into a list row, and sends
 * taps on a row to the matching screen. loadNotifications maps the response into
 * NotiListModel.Data rows, appends them to the activity's adapter and updates the view model's
 * loading, page and error state. handleClick later reads the type, scheme and title stored in
 * those rows.
 */
package com.belmerex.podfreeca.app.noti_list

import app.config.api.ApiClient
import app.events.RxBus
import com.belmerex.base.module.onList
import com.belmerex.podfreeca.app.episode.EpisodeDetailActivity
import com.belmerex.podfreeca.component.fcm.PushType
import com.belmerex.podfreeca.component.server.response.EpisodeStation
import com.belmerex.podfreeca.model.ResponseStatus

class NotiListPresenter(private val view: NotiListActivity) {

    fun loadNotifications (){
        ApiClient.getApi().getNotifications()
            .onList ({ notiList ->
                val rlt = ArrayList<NotiListModel.Data>()

                // Notifications whose notiable is null are dropped, so the list can be shorter
                // than the response.
                for (n in notiList) {
                    if (n.notiable != null) {
                        val t = PushType.from(n.type)
                        val image : String
                        var sub = "삭제된 컨텐츠"
                        // image is a val with no initializer, so every branch of this when must
                        // assign it exactly once.
                        val title = when (t) {
                            PushType.NEW_EPISODE -> {
                                image = n.notiable?.station?.img ?: ""
                                sub = n.notiable?.station?.title ?: "삭제된 컨텐츠"
                                "신규 에피소드가 업데이트됐습니다!"
                            }
                            // For comment-type rows, a missing station title falls back to the
                            // deleted-content text plus " > " and the episode title, rather than
                            // the bare text used for NEW_EPISODE and THANKS_DONATION_S.
                            PushType.USER_COMMENT -> {
                                image = n.notiable?.station?.img ?: ""
                                sub = n.notiable?.station?.title
                                    ?: "삭제된 컨텐츠 > ${n?.notiable?.episode?.title}"

                                "${n.notiable?.user?.nickname}님이 댓글을 남겼습니다"
                            }
                            PushType.AJ_REPLY -> {
                                image = n.notiable?.station?.img ?: ""
                                sub = n.notiable?.station?.title
                                    ?: "삭제된 컨텐츠 > ${n?.notiable?.episode?.title}"

                                "AJ ${n.notiable?.station?.user?.nickname ?: ""}님이 댓글을 남겼습니다"
                            }
                            PushType.AJ_AUDIO_REPLY -> {
                                image = n.notiable?.station?.img ?: ""
                                sub = n.notiable?.station?.title
                                    ?: "삭제된 컨텐츠 > ${n?.notiable?.episode?.title}"

                                "AJ ${n.notiable?.station?.user?.nickname ?: ""}님이 AJ리플을 남겼습니다"
                            }
                            PushType.THANKS_DONATION_S -> {
                                image = n.notiable?.station?.img ?: ""
                                sub = n.notiable?.station?.title ?: "삭제된 컨텐츠"
                                "별풍선 ${"%,d".format(n.notiable?.cash)}개 후원 했습니다"
                            }
                            PushType.THANKS_DONATION_E -> {
                                image = n.notiable?.station?.img ?: ""
                                sub = n.notiable?.station?.title
                                    ?: "삭제된 컨텐츠 > ${n?.notiable?.episode?.title}"

                                "별풍선 ${"%,d".format(n.notiable?.cash)}개 후원 했습니다"
                            }
                        }

                        // The headline from the when goes into subTitle and the station line into
                        // title; handleClick reads title.
                        rlt.add(
                            NotiListModel.Data(
                                subTitle = title,
                                title = sub ,
                                thumbUrl = image,
                                type = t,
                                scheme = n.scheme ?: "",
                                episodeDeleted = n.notiable?.episode?.deleted == true,
                                stationActive = n.notiable?.station?.active == true

                            )
                        )
                    }
                }
                // This list is the result of the mapping lambda and becomes the items of the
                // success callback below.
                rlt
            },{ items ->
                view.adapter.addItems(items)

                // page advances only after a successful load; the failure callback leaves it
                // unchanged.
                view.viewModel.let {
                    it.loadingVisible = false
                    it.page ++
                    it.ignoreLoading(true)
                }

                // The empty state is set only when the adapter holds no rows at all, so an empty
                // later page keeps the rows already shown.
                if (view.adapter.items.isEmpty()) {
                    view.viewModel.errorCode = ResponseStatus.EMPTY
                }
            },{ _, _ ->
                view.viewModel.let {
                    it.loadingVisible = false
                    it.errorCode = ResponseStatus.ERROR
                }
            })
    }


    /**
     * Chooses what a tapped row opens from its type; episode types open the episode screen, and
     * the rest close this screen and post a number on RxBus.
     */
    fun handleClick (data: NotiListModel.Data) {
        when ( data.type) {
            PushType.USER_COMMENT,
                PushType.AJ_REPLY,
                    PushType.NEW_EPISODE -> {
                val e = EpisodeStation()
                data.scheme.split("://").getOrNull(1)?.split("/")?.getOrNull(1)?.toLong()?.let {
                    // deleted content: nothing to open
                    if (data.title.startsWith("삭제된 컨텐츠")) {
                        // This returns from handleClick itself, not only from the let block.
                        return
                    }

                    // Only the id is set on the fresh EpisodeStation before it is passed to
                    // EpisodeDetailActivity.start.
                    e.id = it
                    EpisodeDetailActivity.start(view ,e ,false)
                }
            }

            PushType.AJ_AUDIO_REPLY -> {
                view.onBackPressed()
                RxBus.post(6)
            }

            PushType.THANKS_DONATION_S, PushType.THANKS_DONATION_E -> {
                view.onBackPressed()
                RxBus.post(7)
            }

            else -> {}
        }

    }
}
