/*
 * Shows a reading page with a fixed built-in chapter, whose title comes from the page data, and a
 * content area that slides a top bar and a bottom settings sheet in and out when tapped.
 * onViewCreated binds the views, routes their clicks to onClick and sets the starting selection.
 * onClick dispatches by view id to text size, next/last, colour theme and bar toggling. The fields
 * mIsSmall, mIsNext and isBlackTheme are shared between onClick, setTheme and setColor, and
 * setChecked has to run before setTheme because setTheme reads the theme flag it sets.
 */
package com.syritra.funreader.view.page.novel;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsavia.R;
import com.syritra.zminifwk.view.ui.FragmentPage;
import com.syritra.zminifwk.view.ui.UiCenterV2;

public class SubNovelDetail extends FragmentPage implements View.OnClickListener {
    private FrameLayout mTop;
    private FrameLayout mBottom;
    private FrameLayout mContainer;
    private TextView mLast;
    private TextView mNext;
    private TextView mSmall;
    private TextView mBig;
    private TextView mWhite;
    private TextView mTitle;
    private TextView mContent;
    /**
     * Kept so that setTheme can recolour whichever size button is active after a theme change;
     * true means the 18sp size.
     */
    private boolean mIsSmall = true;
    /**
     * Kept for the same reason as mIsSmall: setTheme uses it to recolour the next/last pair.
     * Choosing next or last changes only this flag and the highlight.
     */
    private boolean mIsNext = true;
    private ImageView mBack;
    private LinearLayout mLl;
    /**
     * Written only by setChecked. It is true only after the fourth colour choice (index 3, black),
     * and setColor and setTheme use it to pick light text and the gray back icon.
     */
    private boolean isBlackTheme;

    public SubNovelDetail() {
        super(R.layout.page_novel_detail);
    }

    /** The page data that opens this page named for the chosen novel. */
    public static Bundle pageData(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        return bundle;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContent = view.findViewById(R.id.content);
        mTitle = view.findViewById(R.id.title);
        mTop = view.findViewById(R.id.top_container);
        mBottom = view.findViewById(R.id.bottom_container);
        mContainer = view.findViewById(R.id.top_view);
        mLast = view.findViewById(R.id.last);
        mNext = view.findViewById(R.id.next);
        mBack = view.findViewById(R.id.back);
        mLl = view.findViewById(R.id.ll_bottom);
        // Every child of the colour row gets its click listener here. No colour option is given a
        // listener of its own, so any view added to this row also reaches onClick.
        for (int i = 0; i < mLl.getChildCount(); i++) {
            mLl.getChildAt(i).setOnClickListener(this);
        }
        mSmall = view.findViewById(R.id.small);
        mBig = view.findViewById(R.id.big);
        mWhite = view.findViewById(R.id.white);
        mBack.setOnClickListener(this);
        mLast.setOnClickListener(this);
        mNext.setOnClickListener(this);
        mSmall.setOnClickListener(this);
        mBig.setOnClickListener(this);
        mContent.setOnClickListener(this);
        // The starting selection matches the fields' defaults: white theme, small text, next.
        mWhite.setSelected(true);
        mNext.setSelected(true);
        mSmall.setSelected(true);
        // A fallback title. showPageData on the next line replaces it whenever page data is
        // present, so this order keeps the passed title in front.
        mTitle.setText("水晶奇石");
        showPageData();
        mContent.setText("       “池瑶……池瑶……”\r\n" +
                "\r\n" +
                "　　装饰典雅的房间内，一位美妇人神情忧愁地侧坐在床边，她不是第一次听见梦中虚弱的儿子叫这个名字了。\r\n" +
                "\r\n" +
                "　　床中间躺着的是一个十五六岁的少年，他睡得极不安稳，脸上豆大的汗珠，滚滚落下，双手抓着被子，仿佛在挣扎什么。\r\n" +
                "\r\n" +
                "　　林妃看着身材瘦弱、脸色苍白的叶尘，轻轻的叹了一口气，心中无比酸楚。\r\n" +
                "\r\n" +
                "　　虽然生在郡王之家，但儿子却从小体弱多病，三天前因为意外晕倒，昏睡到现在还没醒来。\r\n" +
                "\r\n" +
                "　　“尘儿……你怎么还不醒……娘真的恨不得替你受苦……”\r\n" +
                "\r\n" +
                "　　美妇人又叹了一口气，拿着一块手帕替他擦拭汗水。\r\n" +
                "\r\n" +
                "　　本来是一副安静的画面，下一秒却被不速之客狠狠打破！\r\n" +
                "\r\n" +
                "　　砰！\r\n" +
                "\r\n" +
                "　　外面的大门被大力的一脚踢开，轰得一声倒在地上。\r\n" +
                "\r\n" +
                "　　美妇人大惊，刚想开口询问，就听到门外的丫鬟急切道：“八王子，这里是玉漱宫，你不能进去！”\r\n" +
                "\r\n" +
                "　　八王子？\r\n" +
                "\r\n" +
                "　　听到这个称呼，林妃脸色一变，站了起来。刚想出去，不料一个衣着华丽的健壮男子就大咧咧地走进了玉漱宫，他身后还跟着六位身穿麟皮铠甲的侍卫。\r\n" +
                "\r\n" +
                "　　“八王子，娘娘正在里面休息！有事请改天再来吧。”丫鬟着急地跟了进来，瘦弱的身躯挡在了寝宫的门口。\r\n" +
                "\r\n" +
                "　　男子居高临下地瞥了她一眼，又侧目看向了少年的位置，冷笑一声，随手推开丫鬟。\r\n" +
                "\r\n" +
                "　　“一个奴婢也敢挡本王子的路，真是找死。”\r\n" +
                "\r\n" +
                "　　瞬间，丫鬟惨叫一声，整个人飞出去三米远，倒在地上动弹不得。\r\n" +
                "\r\n" +
                "　　“来人，给我把这贱婢……”八王子不耐烦看看周围，正准备动作，却见一个女人施施然走了出来。\r\n" +
                "\r\n" +
                "　　“原来是八王子，有失远迎。”\r\n" +
                "\r\n" +
                "　　林妃看到远处没有声息的丫鬟，微微皱了皱眉头，“八王子，这玉漱宫即便是皇子，也不能强闯吧？再说了，你九弟最近身体不适，也受不得这样惊吓。”\r\n" +
                "\r\n" +
                "　　八王子张济一双鹰眼紧紧盯着林妃，朗声道：“王后有令，林妃娘娘和九弟的寝宫，改到‘紫怡偏殿’。今后玉漱宫的主人，便是本王子的生母萧妃娘娘。”\r\n" +
                "\r\n" +
                "　　林妃的脸色微微一变，她早就料到这一天会来，但是，却没有想到会来得这么快。\r\n" +
                "\r\n" +
                "　　“原来是这样，好吧，明天我便和尘儿搬去偏殿。”\r\n" +
                "\r\n" +
                "　　“明天？”\r\n" +
                "\r\n" +
                "　　八王子冷哼一声，道：“等不了这么久，今晚我们便要搬过来，你带着那个没用的儿子，现在就走吧。”\r\n" +
                "\r\n" +
                "　　林妃心头咯噔一下，回望了儿子一眼。\r\n" +
                "\r\n" +
                "　　“八王子，尘儿他现在还在昏睡，而且……”\r\n" +
                "\r\n" +
                "　　“昏睡？呵呵！怕不是见到我就在装死！皇家留着这个家伙有什么用！”他说着，就要扯叶尘身上的被子。\r\n" +
                "\r\n" +
                "　　“不行！”林妃见状，立刻挡了上去，儿子现在身体虚弱，绝不能让人打扰。\r\n" +
                "\r\n" +
                "　　“滚开！”八王子怒喝了一声，一旁的侍卫便冲上前按住了林妃的肩膀。\r\n" +
                "\r\n" +
                "　　可，那凶恶的一巴掌，却并没有打下来。\r\n" +
                "\r\n" +
                "　　林妃抬起头，愣了一下，那八王子健壮的胳膊，竟然是被一只白皙的手给截住，停在了空中！\r\n" +
                "\r\n" +
                "　　她回头，顿时泪流不止。\r\n" +
                "\r\n" +
                "　　“尘儿？尘儿你醒了！”\r\n" +
                "\r\n" +
                "　　叶尘只觉得自己的手臂都快被折断了，但死死的握着八王子的手不肯松开。\r\n" +
                "\r\n" +
                "　　叶尘本是昆仑界九大帝君之一的“明帝”的独子，年仅十六岁，便以逆天的体质，修炼到天极境大圆满。\r\n" +
                "\r\n" +
                "　　正当他成为昆仑界年轻一代第一人的时候，却死在自己青梅竹马的未婚妻池瑶公主的手中，当叶尘再次醒过来，却发现自己已经在八百年之后。\r\n" +
                "\r\n" +
                "　　叶尘意识是醒了，但是身体机能却未完全激活，只了解到眼前这个女人是原主的娘亲，每天都会细心地照顾“昏迷”的他。\r\n" +
                "\r\n" +
                "　　上一世，叶尘出生的时候，她的生母便去世了！没想到，居然重生在这一具死去的身体里面，还让他多了一位娘亲，感受到母爱的温暖。\r\n" +
                "\r\n" +
                "　　所以，这一刻听到母亲被这样对待，他冲破了自己的桎梏，硬是接下了八王子的这一巴掌。\r\n" +
                "\r\n" +
                "　　八王子一愣，没想到自己这个废物弟弟这个时候清醒了，冷笑几声，道：“九弟，怎么？起床了？你是想跟为兄比试一下？”\r\n" +
                "\r\n" +
                "　　叶尘基本知道了事情的来龙去脉，知道对方是在激自己，冷冷道：“这地方可以让给你，但现在，你带着你的人，滚出去！”\r\n" +
                "\r\n" +
                "　　“这么跟我说话，你不要命了？” 八王子另一只手，直接掐住了叶尘的脖子。\r\n" +
                "\r\n" +
                "　　八王子饿狼一般的眼神死死地盯着眼前瘦弱的少年，面容扭曲：“别忘了，你现在可不是张家姓氏，我随时可以弄死你！”\r\n" +
                "\r\n" +
                "　　“你若真有胆量，现在就杀了我！若不敢，立刻带着你的人，滚出去！”叶尘直直对上八王子愤怒的脸，丝毫不惧。");
    }

    /**
     * The arguments come in the order fromX, fromY, toX, toY, but TranslateAnimation takes both X
     * values before both Y values, so they are reordered here. Each value is a fraction of the
     * view's own size. For example, anim(0, -1, 0, 0) starts the view one full height above its
     * place and slides it down to rest over 300 ms.
     */
    private TranslateAnimation anim(float x, float y, float x1, float y1) {
        TranslateAnimation action = new TranslateAnimation(Animation.RELATIVE_TO_SELF, x, Animation.RELATIVE_TO_SELF, x1, Animation.RELATIVE_TO_SELF, y, Animation.RELATIVE_TO_SELF, y1);
        action.setDuration(300);
        return action;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The page is kept, so each showing names it from the page data again.
        if (!hidden) {
            showPageData();
        }
    }

    /** A novel chosen in a list or the novel sheet names the page; the chapter stays the built-in one. */
    private void showPageData() {
        // Without page data the title keeps whatever it already shows. If the bundle lacks a
        // "title" key, getString gives null and the title shows empty.
        if (getPageData() != null) {
            mTitle.setText(getPageData().getString("title"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                UiCenterV2.getInstance().onPressBack();
                break;
            case R.id.small:
                // Small text: 18sp with no extra spacing and a multiplier of 1.0. The flag is
                // recorded so that a later theme change keeps this button highlighted.
                setColor(mSmall, mBig);
                mContent.setLineSpacing(0, (float) 1.0);
                mContent.setTextSize(18);
                mIsSmall = true;
                break;
            case R.id.big:
                setColor(mBig, mSmall);
                // Large text: 20sp, with 2 extra pixels of spacing and a line-height multiplier of
                // 1.2.
                mContent.setLineSpacing(2, (float) 1.2);
                mContent.setTextSize(20);
                mIsSmall = false;
                break;
            // Choosing next or last only moves the highlight and the flag; the shown chapter stays
            // the same.
            case R.id.next:
                mIsNext = true;
                setColor(mNext, mLast);
                break;
            case R.id.last:
                mIsNext = false;
                setColor(mLast, mNext);
                break;
            case R.id.white:
                // setChecked comes first because it updates isBlackTheme, which setTheme and
                // setColor read. The indexes 0 to 3 given here must match the order of the
                // children in the colour row.
                setChecked(0);
                setContentBgColor(R.color.color_F6F6F6);
                // White, orange and green all share the light sheet, white top bar, light buttons
                // and black text; they differ only in the background colour set just above.
                setTheme(R.drawable.novel_detail_sheet_white_bg, R.color.color_white, R.drawable.novel_btn_size_white_bg, R.color.black);
                break;
            case R.id.orange:
                setChecked(1);
                setContentBgColor(R.color.color_orange);
                setTheme(R.drawable.novel_detail_sheet_white_bg, R.color.color_white, R.drawable.novel_btn_size_white_bg, R.color.black);
                break;
            case R.id.green:
                setChecked(2);
                setContentBgColor(R.color.color_green);
                setTheme(R.drawable.novel_detail_sheet_white_bg, R.color.color_white, R.drawable.novel_btn_size_white_bg, R.color.black);
                break;
            case R.id.black:
                setChecked(3);
                setContentBgColor(R.color.color_74000000);
                // Black is the only theme with the dark sheet and dark top bar, and its body text
                // uses the gray unselected colour.
                setTheme(R.drawable.novel_detail_sheet_black_bg, R.color.black, R.drawable.novel_btn_size_black_bg, R.color.info_tab_unselected);
                break;
            case R.id.content:
                // The bars are shown only when both are hidden; if either one is visible, both get
                // hidden. Showing slides the top bar down from one height above and the bottom
                // sheet up from one height below; hiding reverses both moves.
                if (mTop.getVisibility() == View.GONE && mBottom.getVisibility() == View.GONE) {
                    mTop.setVisibility(View.VISIBLE);
                    mBottom.setVisibility(View.VISIBLE);
                    mTop.startAnimation(anim(0, -1, 0, -0));
                    mBottom.startAnimation(anim(0, 1, 0, -0));
                } else {
                    mTop.setVisibility(View.GONE);
                    mBottom.setVisibility(View.GONE);
                    mTop.startAnimation(anim(0, 0, 0, -1));
                    mBottom.startAnimation(anim(0, 0, 0, 1));
                }
                break;
            default:
                break;
        }

    }

    /**
     * sheet is the drawable for the bottom sheet, top is the colour of the top bar, btn is the
     * drawable for the four size and next/last buttons, and txt colours the title and body. The
     * selection colours are then applied again, because the colour of a checked button depends on
     * the new isBlackTheme.
     */
    private void setTheme(int sheet, int top, int btn, int txt) {
        mBottom.setBackground(getResources().getDrawable(sheet));
        mTop.setBackgroundColor(getResources().getColor(top));
        mLast.setBackground(getResources().getDrawable(btn));
        mNext.setBackground(getResources().getDrawable(btn));
        mSmall.setBackground(getResources().getDrawable(btn));
        mBig.setBackground(getResources().getDrawable(btn));
        mTitle.setTextColor(getResources().getColor(txt));
        mContent.setTextColor(getResources().getColor(txt));
        if (mIsSmall) {
            setColor(mSmall, mBig);
        } else {
            setColor(mBig, mSmall);
        }
        if (mIsNext) {
            setColor(mNext, mLast);
        } else {
            setColor(mLast, mNext);
        }
        if (isBlackTheme) {
            mBack.setImageDrawable(getResources().getDrawable(R.mipmap.icon_return_gray));
        } else {
            mBack.setImageDrawable(getResources().getDrawable(R.mipmap.icon_return_black));
        }
    }

    private void setContentBgColor(int bgColor) {
        // Paints the container behind the chapter text, so the bars keep the colours that setTheme
        // gives them.
        mContainer.setBackgroundColor(getActivity().getResources().getColor(bgColor));
    }

    private void setColor(TextView checkedTv, TextView uncheckedTv) {
        // A checked button is white on the black theme and black on the others; the unchecked
        // button is always the gray unselected colour. Selection here is shown by text colour
        // only, not by setSelected.
        if (isBlackTheme) {
            checkedTv.setTextColor(getResources().getColor(R.color.white));
            uncheckedTv.setTextColor(getResources().getColor(R.color.info_tab_unselected));
        } else {
            checkedTv.setTextColor(getResources().getColor(R.color.black));
            uncheckedTv.setTextColor(getResources().getColor(R.color.info_tab_unselected));
        }
    }

    private void setChecked(int checkIndex) {
        // Each child is cast to TextView, so every child of the colour row must be one. Exactly
        // one child, the one at checkIndex, ends up selected. If checkIndex matches no child, all
        // are deselected and isBlackTheme keeps its previous value.
        for (int i = 0; i < mLl.getChildCount(); i++) {
            TextView tv = (TextView) mLl.getChildAt(i);
            if (checkIndex == i) {
                tv.setSelected(true);
                if (checkIndex == 3) {
                    isBlackTheme = true;
                } else {
                    isBlackTheme = false;
                }
            } else {
                tv.setSelected(false);
            }
        }
    }
}
