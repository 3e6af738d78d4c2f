/*
 * Renders reader settings as a list of rows, where each ReaderSettingEvent can show a toggle
 * switch, a playback-speed slider or a "more" arrow. The context, view model and speed table are
 * set up in onAttachedToRecyclerView, and binding relies on them. Each user change is written to
 * BookPreference first and then sent through the view model with sendReaderSettingEvent. Tapping a
 * "more" row also hides the owning PdpSettingComponent.
 */
package com.renvatec.sdk.componentui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.ReaderSettingEvent
import com.renvatec.sdk.bookreader.preference.BookPreference
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.bookreader.viewmodel.getBookViewModel
import com.renvatec.sdk.componentui.component.PdpSettingComponent
import com.renvatec.sdk.componentui.databinding.PdpItemSettingBinding
import com.renvatec.sdk.componentui.extensions.clickScaleEffect
import com.renvatec.sdk.nb_tools.NBViewKt
import com.renvatec.sdk.widgets.seekbar.BubbleSeekBar

internal class PdpSettingAdapter(
    private val settingComponent: PdpSettingComponent,
    private val dataList: List<ReaderSettingEvent>
) : RecyclerView.Adapter<BaseViewHolder<PdpItemSettingBinding>>() {
    
    /**
     * Both fields stay null until the adapter is attached, and every use is null-safe, so sounds
     * and events are skipped without them.
     */
    private var context: Context? = null
    private var viewModel: BookVM? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
        viewModel = context?.getBookViewModel()
        initSpeedSettingList()
    }
    
    /**播放速度配置相关*/
    private val speedList = ArrayList<Float>()
    /**
     * Clearing first keeps a second attach from adding the six speeds twice.
     */
    private fun initSpeedSettingList() {
        speedList.clear()
        speedList.apply {
            add(0.5f)
            add(0.75f)
            add(1.0f)
            add(1.25f)
            add(1.5f)
            add(2.0f)
        }
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<PdpItemSettingBinding> {
        val inflater = LayoutInflater.from(parent.context)
        val binding = PdpItemSettingBinding.inflate(inflater, parent, false)
        return BaseViewHolder(binding)
    }

    override fun getItemCount(): Int = dataList.size

    /**
     * A holder can be reused for a row of another type, so every bind resets the visibility of the
     * switch, slider and arrow.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<PdpItemSettingBinding>, position: Int) {
        val data = dataList[position]
        val binding = holder.binding
        binding.apply {
            // 填充数据
            tvName.text = data.showText
            // This hides the divider only above the first row.
            viewSpitLine.isVisible = position != 0
            ivMore.isVisible = data.isMoreIconType()
            
            setSwitchStatus(binding, data)
            setPlaySpeed(binding, data)
            
            // 设置点击事件
            with(NBViewKt) {
                root.limitFastClick {
                    // Only "more" rows react to a row tap, and the component is hidden before the
                    // navigation event is sent.
                    if (data.isMoreIconType()){
                        (this@PdpSettingAdapter.context as? BookReaderActivity)?.playBookSound("sounds/1_按钮点击、开关音效.mp3")

                        //关闭组件
                        settingComponent.hide()

                        //发送设置跳转页面事件
                        viewModel?.sendReaderSettingEvent(data)
                    }
                }
            }
        }
    }

    private fun setPlaySpeed(binding: PdpItemSettingBinding, data: ReaderSettingEvent) {
        binding.apply {
            seekBar.isVisible = data.isPlaySpeedType()
            // With six speeds the slider runs from 0 to 5 in five sections, so each stop is one
            // index into speedList.
            seekBar.configBuilder.max((speedList.size - 1).toFloat()).sectionCount(speedList.size - 1).build()

            // The match is exact on floats, so a stored speed outside the table, such as 1.1,
            // falls back to the index of 1.0, which is 2.
            var selectIndex = speedList.indexOf(BookPreference.playSpeed)
            if (selectIndex == -1) selectIndex = speedList.indexOf(1f)

            // For example, a stored 1.5 gives progress 4.
            seekBar.setProgress(selectIndex)//把播放速度循化赋值，例如1x，索引为0~5
            // This labels stops 0 to 5 as "0.5x" to "2.0x", and the sectionCount argument is
            // ignored.
            seekBar.setCustomSectionTextArray { sectionCount, array ->
                for (i in speedList.indices)
                    array.put(i, "${speedList[i]}x")
                array
            }

            // The listener is replaced on each bind, so it captures the current row's data.
            seekBar.onProgressChangedListener = object: BubbleSeekBar.OnProgressChangedListener {
                override fun onProgressChanged(
                    bubbleSeekBar: BubbleSeekBar?,
                    progress: Int, progressFloat: Float, fromUser: Boolean
                ) {
                }

                override fun getProgressOnActionUp(
                    bubbleSeekBar: BubbleSeekBar?,
                    progress: Int, progressFloat: Float
                ) {
                }

                // Only this final callback acts, so a speed is saved once per gesture rather than
                // on every move.
                override fun getProgressOnFinally(
                    bubbleSeekBar: BubbleSeekBar?,
                    progress: Int, progressFloat: Float, fromUser: Boolean) {
                    (this@PdpSettingAdapter.context as? BookReaderActivity)?.playBookSound("sounds/9_播放速度调整滑动音效.mp3")
                    // Progress is used as an index, so progress 3 saves 1.25.
                    val floatValue = speedList[progress]

                    BookPreference.savePlaySpeed(floatValue)

                    //发送设置播放速度事件
                    viewModel?.sendReaderSettingEvent(data)
                }

            }
        }

    }
    
    /**设置开关状态*/
    private fun setSwitchStatus(binding: PdpItemSettingBinding, data: ReaderSettingEvent) {
        binding.ivSwitch.apply {
            
            clickScaleEffect()
            
            isVisible = data.isSwitchType()
            if (isVisible){
                // A defaultValue that is not a Boolean counts as true.
                isActivated = BookPreference.getSettingSwitchStatus(data.spKey, data.defaultValue as? Boolean ?: true)
            }

            with(NBViewKt) {
                limitFastClick {
                    (this@PdpSettingAdapter.context as? BookReaderActivity)?.playBookSound("sounds/1_按钮点击、开关音效.mp3")
                    if (data.isSwitchType()) {
                        // The new state is the stored value flipped, not the view's isActivated.
                        val settingSwitchStatus = BookPreference.getSettingSwitchStatus(data.spKey, data.defaultValue as? Boolean ?: true)
                        val enable = !settingSwitchStatus
                        
                        // The view updates before the save and the event, so the switch changes at
                        // once.
                        binding.ivSwitch.isActivated = enable
                        
                        //保存设置的状态数据
                        BookPreference.saveSettingSwitchStatus(data.spKey, enable)
                        
                        //发送设置点击事件
                        viewModel?.sendReaderSettingEvent(data)
                    }
                }
            }
        }

    }
}
