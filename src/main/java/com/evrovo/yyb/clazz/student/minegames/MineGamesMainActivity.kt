/*
 * Shows the mine-games main screen. On creation it reads the game id, type, student and source
 * from the launching intent, and falls back to the current user when no student id is given. It
 * then asks MineGamesPresenter for the game data through LoadGamesListener. SVGA assets are
 * decoded and looped on the screen's image views. On a successful claim, GiftClaimListener calls
 * changeButtonStatus to lock the claim button. Returning from another screen with RESULT_OK
 * reloads the data, and openVip opens the member-center web page.
 */
package com.evrovo.yyb.clazz.student.minegames

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.evrovo.framework.base.GloableParams
import com.evrovo.framework.bean.SerializableMap
import com.evrovo.framework.ui.BaseActivity
import com.evrovo.yyb.R
import com.evrovo.yyb.base.model.AppManager
import com.evrovo.yyb.clazz.student.minegames.model.MineGamesPresenter
import com.evrovo.yyb.webpager.WebActivity
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

import java.util.HashMap

class MineGamesMainActivity : BaseActivity<MineGamesPresenter>() {

    var svga1: SVGAImageView? = null
    var svga3: SVGAImageView? = null
    var svga4: SVGAImageView? = null
    var tvGetGift: TextView? = null

    /**
     * Game id and type sent with the query; type defaults to 2 both here and when the intent lacks
     * the extra.
     */
    var id = ""
    var type: Int = 2

    /**
     * Student whose games are shown; initData replaces it with the logged-in user's id when it is
     * empty.
     */
    var mStudentId = ""
    var mFromType: String? = ""


    companion object {
        /**
         * The extra keys written here must match the ones read in initData.
         */
        @JvmStatic
        fun newIntent(context: Context, id: String, type: Int, studentId: String, fromType: String?): Intent {
            val intent = Intent(context, MineGamesMainActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("type", type)
            intent.putExtra("studentId", studentId)
            intent.putExtra("fromType", fromType)
            return intent
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_games_main_activity
    }

    override fun initView() {
        val view: SVGAImageView? = findViewById(R.id.svga_plane)
        svga1 = findViewById(R.id.svga_gift)
        svga3 = findViewById(R.id.svga_word_mine)
        svga4 = findViewById(R.id.svga_spoke_mine)

        view?.let {
            playSvga(it, "mine_games_plane3.svga")
        }
        getImageView(R.id.iv_back).setOnClickListener {
            finish()
        }
        tvGetGift = getTextView(R.id.tv_to_get)

        enterFullScreen()
    }

    override fun initData() {
        mPresenter = MineGamesPresenter(this)
        id = "${intent.getStringExtra("id")}"
        type = intent.getIntExtra("type", 2)
        mStudentId = "${intent.getStringExtra("studentId")}"
        if (TextUtils.isEmpty(mStudentId)) {
            mStudentId = GloableParams.getCurrUserId()
        }
        mFromType = intent.getStringExtra("fromType")
        // Runs last because the query reads the id and type set above.
        loadGamesData()
    }

    private fun loadGamesData() {
        mPresenter!!.queryminenote(id, type.toString(), LoadGamesListener(this))
    }

    internal fun openVip(source: String) {
        val serializableMap = SerializableMap()
        val params: MutableMap<String, String> = HashMap()
        // The same source string is sent as both moduleConfigId and promote_group.
        params.put("moduleConfigId", source);
        params.put("type", "1")
        params.put("channel", "1")
        params.put("promote_group", source); //推广分组
        params.put("moduleType", if (AppManager.getInstance().isModuleEnable("aivip")) "1" else "0")
        serializableMap.map = params
        startActivity(WebActivity.newIntent(this, "会员中心", "20", false, true, true, false, false, serializableMap, "", ""))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK return from a started screen triggers a reload; other results keep what
        // is shown.
        if (resultCode == Activity.RESULT_OK) {
            loadGamesData()
        }
    }

    /**
     * 修改领取按钮状态
     */
    fun changeButtonStatus() {
        // Swaps the static gift image for the animated gift and disables the button so the claim
        // cannot be sent again.
        getImageView(R.id.iv_gift).visibility = View.GONE

        svga1?.visibility = View.VISIBLE
        svga1?.let {
            playSvga(it, "mine_games_gift.svga")
        }

        tvGetGift?.text = "已领取"
        tvGetGift?.setTextColor(ContextCompat.getColor(this, R.color.textGray))
        tvGetGift?.setBackgroundResource(R.drawable.mine_games_btn_text_bg1)
        tvGetGift?.isEnabled = false
    }

    internal fun playSvga(mSVGAImage: SVGAImageView, name: String) {
        // 0 makes the animation repeat indefinitely.
        mSVGAImage.loops = 0
        val parser = SVGAParser(this)
        // Decoding is asynchronous: the drawable is set and started only once parsing completes,
        // and a parse error leaves the view as it was.
        parser.decodeFromAssets(name, object : SVGAParser.ParseCompletion {
            override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                val drawable = SVGADrawable(svgaVideoEntity)
                mSVGAImage.setImageDrawable(drawable)
                mSVGAImage.startAnimation()
            }

            override fun onError() {
            }
        })
    }
}
