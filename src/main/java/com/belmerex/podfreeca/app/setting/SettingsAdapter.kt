/*
 * Drives a settings screen list, turning each SettingItemData into one of five row kinds chosen by
 * its viewType value: a profile header, a sign-in/out row, plain setting rows, toggle rows and an
 * app-info footer. The hosting screen registers callbacks through the setters, and the inner
 * holders call them on taps, reading the adapter's fields at click time so later registrations
 * still apply. The profile header's name and cash are pushed in from outside rather than bound
 * from item data. An update sent before that header exists is kept in pendingAction and applied
 * when the header is created.
 */
package com.belmerex.podfreeca.app.setting

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.app.setting.model.SettingItemData
import com.belmerex.podfreeca.model.auth.AuthPreferences.INSTANCE as AuthManager
import com.belmerex.podfreeca.util.visibleOrGone as setVisibleOrGone
import com.belmerex.podfreeca.util.justOneClick as throttleClicks
import app.adapter.BaseRecyclerAdapter
import app.adapter.DataViewHolder
import kotlinx.android.synthetic.main.layout_section_more_profile.view.*
import kotlinx.android.synthetic.main.layout_setting_item_view.view.*
import kotlinx.android.synthetic.main.layout_setting_switch_item_view.view.*
import kotlinx.android.synthetic.main.layout_setting_text_item_view.view.*
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColorResource
import kotlin.properties.Delegates

/**
 * The callback fields start null, and every invocation site uses ?.invoke, so a tap with no
 * registered listener does nothing.
 */
class SettingsAdapter(private val context: Context) : BaseRecyclerAdapter<SettingItemData, DataViewHolder<SettingItemData>>(){
    private var settingCallback : ((SettingItemData)-> Unit)? = null
    private var cashUpCallback : (()-> Unit)? = null
    private var editProfileCallback : (()-> Unit)? = null
    private var switchCallback : ((SettingItemData,Boolean)-> Unit)? = null
    private var profileHolder: ProfileHolder? = null
    // Profile update requested before the profile holder existed; run when it gets created
    private var pendingAction : (()->Unit)? = null
    private var myInfoCallback : (()-> Unit)? = null
    private var loginCallback : (()-> Unit)? = null

    fun getSettingCallback() : ((SettingItemData)-> Unit)? = settingCallback
    fun getCashUpListener() : (()-> Unit)? = cashUpCallback
    fun getEditProfileListener() : (()-> Unit)? = editProfileCallback
    fun getProfileHolder() : ProfileHolder? = profileHolder
    fun getSwitchCallback() : ((SettingItemData,Boolean)-> Unit)? = switchCallback

    override fun onCreateItemViewHolder(parent: ViewGroup, typeValue: Int): RecyclerView.ViewHolder {
        // The int comes from getViewType below, so each row's SettingViewType survives the round
        // trip through RecyclerView's int view types.
        val viewType =SettingViewType.FACTORY.fromValue(typeValue)
         return when(viewType){
             SettingViewType.PROFILE_INFO -> {
                 val holder = ProfileHolder(context,parent)
                 // The header holder is remembered so updateCash and updateUserName can write to
                 // it directly after it is created.
                 profileHolder = holder
                 // pendingAction is not cleared after running, so it runs again for every later
                 // ProfileHolder this adapter creates.
                 pendingAction?.invoke()
                 holder
             }
             SettingViewType.LOG_OUT -> LogoutHolder(context,parent)
             SettingViewType.SETTING_ITEM_SWITCH -> SwitchHolder(context,parent)
             SettingViewType.SETTING_ITEM -> SettingHolder(context,parent)
             SettingViewType.APP_INFO ->  AppInfoHolder(context,parent)
         }
    }

    override fun getViewType(position: Int): Int {
        return items[position].viewType.value
    }

    fun setSwitchCallback(l : ((SettingItemData,Boolean)-> Unit)?){
        switchCallback = l
    }

    /**
     * Finds switch rows whose settingId is 1 and sets the first match; at least one such row must
     * exist or list[0] throws. The whole list is then redrawn so SwitchHolder.bind shows the new
     * state.
     */
    fun setFirstSwitchChecked(isChecked : Boolean){
        val list = ArrayList<SettingItemData>()
        items.forEach { item ->
            item.settingSwitchData?.let {
                if(it.settingId == 1){
                    list.add(item)
                }
            }
        }
        list[0].settingSwitchData!!.isChecked = isChecked
        notifyDataSetChanged()
    }

    /**
     * Same as setFirstSwitchChecked but for the switch row with settingId 2.
     */
    fun setSecondSwitchChecked(isChecked : Boolean){
        val list = ArrayList<SettingItemData>()
        items.forEach { item ->
            item.settingSwitchData?.let {
                if(it.settingId == 2){
                    list.add(item)
                }
            }
        }
        list[0].settingSwitchData!!.isChecked = isChecked
        notifyDataSetChanged()
    }

    fun setEditProfileListener(callback : (()->Unit)?){
        editProfileCallback = callback
    }

    fun setCashUpListener(callback : (()-> Unit)?){
        cashUpCallback = callback
    }

    fun setSettingCallback(callback: ((SettingItemData)-> Unit)?){
        settingCallback = callback
    }

    /**
     * These aliases only forward to the setters and update methods above: setPush targets
     * settingId 2, and setWifiOnly targets settingId 1.
     */
    fun setOnItemClickListener(callback: ((SettingItemData)-> Unit)?) = setSettingCallback(callback)
    fun setOnSwitchChangeListener(l : ((SettingItemData,Boolean)-> Unit)?) = setSwitchCallback(l)
    fun setOnMyInfoClickListener(callback : (()-> Unit)?){ myInfoCallback = callback }
    fun setOnLoginClickListener(callback : (()-> Unit)?){ loginCallback = callback }

    fun setCash(cash : Int) = updateCash(cash)
    fun setUserName(userName : String) = updateUserName(userName)
    fun setPush(isChecked : Boolean) = setSecondSwitchChecked(isChecked)
    fun setWifiOnly(isChecked : Boolean) = setFirstSwitchChecked(isChecked)

    /**
     * Writes straight to the header when it exists; otherwise it defers the write. Only one
     * deferred update is held, so calling updateCash and then updateUserName before the header
     * exists keeps only the name change.
     */
    fun updateCash(cash : Int){
        if(profileHolder != null){
            profileHolder?.cash = cash
        }else{
            pendingAction = {
                profileHolder!!.cash = cash
            }
        }
    }

    fun updateUserName(userName : String){
        if(profileHolder != null){
            profileHolder?.name = userName
        }else{
            pendingAction = {
                profileHolder!!.name = userName
            }
        }
    }

    /**
     * The header's name and cash are observable properties that write to the views, so they show
     * whatever was last assigned, independent of bind.
     */
    inner class ProfileHolder(context : Context, parent : ViewGroup) : DataViewHolder<SettingItemData>(context,LayoutInflater.from(context).inflate(R.layout.layout_section_more_profile,parent,false)){
        init {
            // Edit-profile and cash-up taps run their callbacks only when signed in; otherwise
            // they just show a toast.
            itemView.textView_editProfile.throttleClicks  {
                if(AuthManager.isLoggedIn()){
                    editProfileCallback?.invoke()
                }else{
                    Toast.makeText(context,"로그인이 필요합니다",Toast.LENGTH_SHORT).show()
                }
            }

            // The name opens the account page when logged in, else the login page.
            itemView.textView_userName.throttleClicks {
                if(AuthManager.isLoggedIn()) myInfoCallback?.invoke() else loginCallback?.invoke()
            }

            itemView.textView_cashUp.throttleClicks  {
                if(AuthManager.isLoggedIn()){
                    cashUpCallback?.invoke()
                }else{
                    Toast.makeText(context,"로그인이 필요합니다",Toast.LENGTH_SHORT).show()
                }
            }
        }
        /**
         * Signed out, the name text is replaced and the cash views are hidden; signed in, the cash
         * views are shown again. This bind never sets the name or cash values themselves.
         */
        override fun bind(data: SettingItemData) {
            val view = itemView
            if(!AuthManager.isLoggedIn()){
                view.textView_userName.text = "로그인이 필요합니다"
                view.textView_cashUp.visibility = View.GONE
                view.textView_userCash.visibility = View.GONE
                view.textView_editProfile.visibility = View.GONE
            }else{
                view.textView_cashUp.visibility = View.VISIBLE
                view.textView_userCash.visibility = View.VISIBLE
                view.textView_editProfile.visibility = View.GONE
            }
        }

        var name : String by Delegates.observable(""){_,_,newValue ->
            itemView.textView_userName.text = newValue
        }

        /**
         * The %,d pattern adds grouping separators, so 1234567 shows as 1,234,567 in an English
         * locale.
         */
        var cash: Int by Delegates.observable(0) { _, _, newValue ->
            itemView.textView_userCash.text = String.format("별풍선 %,d개", newValue)
        }
    }

    inner class LogoutHolder(context : Context,parent : ViewGroup) : DataViewHolder<SettingItemData>(context,LayoutInflater.from(context).inflate(R.layout.layout_setting_text_item_view,parent,false)){
        init{
            itemView.constraintLayout_textContainer.onClick  {
                // Passes this row's item to settingCallback, so the same listener handles this row
                // and the SettingHolder rows; it relies on data being set when the tap arrives.
                settingCallback?.invoke(data!!)
            }
        }
        override fun bind(data: SettingItemData) {
            val view = itemView
            view.textView_textTitle.run {
                // The label follows the item's isSignIn flag rather than AuthManager, so the item
                // data must be kept in line with the sign-in state.
                if(data.isSignIn){
                    text = "로그아웃"
                }else{
                    text = "로그인"
                }
                textColorResource = R.color.red
                setTextSize(TypedValue.COMPLEX_UNIT_DIP,13.0f)
            }
            // Fixes the row at 61dp, converted to pixels for the screen density.
            view.constraintLayout_textContainer.layoutParams.height = view.dip(61)
        }
    }

    /**
     * Footer row with fixed text, smaller grey type and a taller 91dp container; it registers no
     * click handler.
     */
    inner class AppInfoHolder(context : Context,parent : ViewGroup) : DataViewHolder<SettingItemData>(context,LayoutInflater.from(context).inflate(R.layout.layout_setting_text_item_view,parent,false)){
        override fun bind(data: SettingItemData) {
            val view = itemView
            view.textView_textTitle.run {
                text = "앱버전 1.9.9"
                textColorResource = R.color.black_05__sub_text
                setTextSize(TypedValue.COMPLEX_UNIT_DIP,11.0f)
            }
            view.constraintLayout_textContainer.layoutParams.height = view.dip(91)
        }
    }

    inner class SwitchHolder(context : Context, parent : ViewGroup) : DataViewHolder<SettingItemData>(context, LayoutInflater.from(context).inflate(R.layout.layout_setting_switch_item_view,parent,false)){
        init{
            val view = itemView
            // Toggles from the item's model, not from the switch view: it flips
            // settingSwitchData.isChecked, mirrors the new value on switchView, then reports it.
            // For example, an item at false becomes true, and the callback receives true.
            view.view_switchClick.onClick {
                val isChecked = data!!.settingSwitchData?.isChecked!!
                data!!.settingSwitchData!!.isChecked = !isChecked
                view.switchView.isChecked = !isChecked
                switchCallback?.invoke(data!!,!isChecked)
            }
        }

        override fun bind(data: SettingItemData) {
            val view = itemView
            // Items without settingSwitchData keep whatever state and title this recycled view
            // last showed.
            data.settingSwitchData?.let {
                view.switchView.isChecked = it.isChecked
                view.textView_switchTitle.text = it.title
            }
        }
    }


    inner class SettingHolder(context : Context,parent: ViewGroup) : DataViewHolder<SettingItemData>(context, LayoutInflater.from(context).inflate(R.layout.layout_setting_item_view,parent,false)){

        init{
           // Rows with settingId 0 still carry this listener, but bind disables their container.
           itemView.constraintLayout_settingContainer.throttleClicks {
                settingCallback?.invoke(data!!)
            }
       }
        override fun bind(data: SettingItemData) {
            val view = itemView
            view.run {
                data.settingData?.let {
                    // A settingId of 0 marks a header-style row: the group views are hidden, the
                    // container is disabled and the row is 40dp tall. Any other id gives a
                    // tappable 61dp row.
                    if(it.settingId == 0){
                        group.visibility = View.GONE
                        constraintLayout_settingContainer.run {
                            isEnabled = false
                            layoutParams.height = view.dip(40)
                        }
                    }else{
                        group.visibility = View.VISIBLE
                        constraintLayout_settingContainer.run {
                            isEnabled = true
                            layoutParams.height = view.dip(61)
                        }
                    }
                    textView_settingTitle.text = it.title
                    // The top divider is shown only for items whose isTop is set.
                    view_topLine.setVisibleOrGone(it.isTop)

                    // A null iconRes hides the icon; a non-null one shows it and sets its image,
                    // so recycled rows never keep a previous row's icon.
                    when(it.iconRes){
                        null-> imageView_settingIcon.visibility = View.GONE
                        else-> {
                            imageView_settingIcon.run {
                                visibility = View.VISIBLE
                                imageResource = it.iconRes!!
                            }
                        }
                    }
                }
            }
        }
    }
}
