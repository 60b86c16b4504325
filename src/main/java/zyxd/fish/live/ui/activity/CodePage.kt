/*
 * A base activity for screens that build their whole view tree in code. onCreate builds a vertical
 * root holding a 48dp title bar above the content column. It then calls buildContent, so
 * subclasses can use content, titleView, rightView and the helpers there. The helpers add styled
 * text, fields and buttons, by default to content, in the order they are called. The lateinit
 * views exist only after onCreate has reached them.
 */
package zyxd.fish.live.ui.activity

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Base of the screens whose layout no file names, so they build their views in code: a white page
 * with a title bar (back arrow, title, optional right-hand action) over [content], a vertical
 * column that each screen fills.
 */
abstract class CodePage : MyBaseActivity2() {
    /**
     * Assigned in onCreate just before buildContent. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var content: LinearLayout
    lateinit var titleView: TextView
    /**
     * Stays hidden until setRightAction is called.
     */
    lateinit var rightView: TextView

    /** The page title. */
    abstract fun pageTitle(): String

    /** Fills [content]; runs once, in onCreate. */
    abstract fun buildContent(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        // The base activity setup runs before any view is built.
        super.onCreate(savedInstanceState)
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)
        // The root gets padding for the system bars, so the title bar is not drawn under the
        // status bar.
        root.fitsSystemWindows = true

        val bar = FrameLayout(this)
        val back = TextView(this)
        back.text = "‹"
        back.textSize = 30f
        back.setTextColor(Color.parseColor("#333333"))
        back.gravity = Gravity.CENTER
        // Goes through onBackPressed, so subclass back handling still applies.
        back.setOnClickListener { onBackPressed() }
        // A 48dp-wide tap target spanning the bar's full height, pinned to the start edge.
        bar.addView(back, FrameLayout.LayoutParams(dp(48), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START))
        titleView = TextView(this)
        titleView.text = pageTitle()
        titleView.textSize = 18f
        titleView.setTypeface(Typeface.DEFAULT_BOLD)
        titleView.setTextColor(Color.parseColor("#333333"))
        titleView.gravity = Gravity.CENTER
        // The title is centred on the whole bar, not between the back arrow and the action.
        bar.addView(titleView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER))
        rightView = TextView(this)
        rightView.textSize = 15f
        rightView.setTextColor(Color.parseColor("#B857F4"))
        rightView.gravity = Gravity.CENTER
        rightView.setPadding(dp(16), 0, dp(16), 0)
        rightView.visibility = View.GONE
        bar.addView(rightView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END))
        root.addView(bar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)))

        content = LinearLayout(this)
        content.orientation = LinearLayout.VERTICAL
        // A height of 0 with weight 1 lets content fill everything below the 48dp bar.
        root.addView(content, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        setContentView(root)
        // Runs last, after setContentView, so every field above is already set.
        buildContent(savedInstanceState)
    }

    /** Shows the title bar's right-hand action. */
    fun setRightAction(text: String, action: () -> Unit) {
        rightView.text = text
        rightView.visibility = View.VISIBLE
        // Each call replaces the previous text and listener.
        rightView.setOnClickListener { action() }
    }

    /**
     * Converts dp to pixels and truncates the result. At density 3.0, dp(16) is 48px. At density
     * 1.5, dp(1) gives 1.5, which becomes 1.
     */
    fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

    /** A line of text added to [parent] (the content column unless given). */
    fun addText(text: CharSequence, sizeSp: Float = 15f, color: String = "#333333", parent: LinearLayout = content): TextView {
        val tv = TextView(this)
        tv.text = text
        tv.textSize = sizeSp
        tv.setTextColor(Color.parseColor(color))
        tv.setPadding(dp(16), dp(10), dp(16), dp(10))
        parent.addView(tv, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return tv
    }

    /** A text field in a grey rounded box. */
    fun addEdit(hint: String, text: String?, maxLines: Int = 1, parent: LinearLayout = content): EditText {
        val edit = EditText(this)
        edit.hint = hint
        // TextUtils.isEmpty covers both null and "". The cursor is then placed after any prefilled
        // text.
        if (!TextUtils.isEmpty(text)) {
            edit.setText(text)
            edit.setSelection(edit.text.length)
        }
        edit.textSize = 15f
        edit.setTextColor(Color.parseColor("#333333"))
        edit.maxLines = maxLines
        // A single-line field does not take line breaks. For larger values, maxLines caps how many
        // lines are shown.
        if (maxLines == 1) edit.setSingleLine()
        // Text in multi-line fields starts at the top-left corner instead of the vertical centre.
        edit.gravity = Gravity.TOP or Gravity.START
        edit.setPadding(dp(12), dp(10), dp(12), dp(10))
        val bg = GradientDrawable()
        bg.setColor(Color.parseColor("#F5F5F5"))
        bg.cornerRadius = dp(8).toFloat()
        edit.background = bg
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.setMargins(dp(16), dp(8), dp(16), dp(8))
        parent.addView(edit, lp)
        return edit
    }

    /** A full-width rounded button. */
    fun addButton(text: String, parent: LinearLayout = content, action: (View) -> Unit): TextView {
        val b = TextView(this)
        b.text = text
        b.textSize = 16f
        b.setTextColor(Color.WHITE)
        b.gravity = Gravity.CENTER
        val bg = GradientDrawable()
        bg.setColor(Color.parseColor("#B857F4"))
        // A radius of 22dp is half the 44dp height, which gives the button fully rounded ends.
        bg.cornerRadius = dp(22).toFloat()
        b.background = bg
        // The action receives the tapped view.
        b.setOnClickListener { action(it) }
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44))
        lp.setMargins(dp(24), dp(16), dp(24), dp(8))
        parent.addView(b, lp)
        return b
    }
}
