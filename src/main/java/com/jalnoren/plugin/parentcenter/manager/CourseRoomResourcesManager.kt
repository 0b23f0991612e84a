/*
 * Maps a baby age-stage key, one of the strings "1" to "5", to display text and Android resource
 * IDs for course-page views. It also builds a fixed list of education-goal cards. Each stage
 * lookup compares its argument with the five stage-key fields. Any other value, including an empty
 * string, falls back to the first stage's result. Two lists, stage descriptions and age labels,
 * are filled on the first call to their getters and reused after that. The title and summary lists
 * hold whatever callers last passed to the setters. Since this is a Kotlin object, all of this
 * state is one shared copy for every caller, and no synchronization is shown.
 */
package com.jalnoren.plugin.parentcenter.manager

import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.bean.EducationGoalsBean

/**
 * 描述：课程页面、与年龄有关的属性（只要跟年龄阶段有关的、跟课程无关的属性均可写入到这里）
 */
object CourseRoomResourcesManager {
    /** The adapters reach this object through instance. */
    val instance: CourseRoomResourcesManager get() = this

    /**
     * Starts empty and is replaced wholesale by setAgeTitleList. getAgeTitleList hands out this
     * same list object, so any caller's edits to it are seen by all.
     */
    private var ageTitleList = mutableListOf<String>()

    /**
     * These five strings are the only values the stage lookups match. They are declared var, but
     * nothing in this object reassigns them. The getStageKey methods expose them so callers can
     * pass back exactly these strings.
     */
    private var stageKeyOne = "1"
    private var stageKeyTwo = "2"
    private var stageKeyThree = "3"
    private var stageKeyFour = "4"
    private var stageKeyFive = "5"

    //宝宝年龄阶段标签
    private var ageLabels = mutableListOf<String>()

    //宝宝年龄阶段说明文案
    private var stageDescriptions = mutableListOf<String>()

    /**
     * Same handling as ageTitleList: it is empty until setAgeSummaryList replaces it, and it is
     * returned by reference.
     */
    private var ageSummaryList = mutableListOf<String>()

    /**
     * 返回宝宝年龄描述
     *
     * @param age 宝宝年龄阶段(1-5)
     * @return String
     */
    fun getAgeTip(age: String): String {
        // The array is rebuilt on every call. Its texts are copied into stageDescriptions only
        // while that list is empty, so after the first call the array is built but not read.
        val ageTip = Array(5) { "" }
        ageTip[0] = "进入咿呀学语期，能讲单个词语，无目的的涂鸦，听到节奏的音乐会跟着跳舞。"
        ageTip[1] = "会讲完整的句子，认识常见的动物、水果蔬菜，会自己穿衣刷牙、上厕所，会唱简单的儿歌。"
        ageTip[2] = "能认识正方形三角形和圆形，能进行简单的分类，上幼儿园学会和小朋友相处。"
        ageTip[3] = "发展具体形象思维，理解数与量的关系，会20以内按数取物；有目的地作画，会搭配颜色。"
        ageTip[4] = "抽象逻辑思维开始萌芽，锻炼数学推理能力的关键期，学习英语、汉字可以事半功倍。"
        // The emptiness check keeps repeated calls from appending five more entries each time.
        // Without it, indices 0 to 4 would still hold the first copies, but the list would keep
        // growing.
        if (stageDescriptions.isEmpty()) {
            for (s in ageTip) {
                stageDescriptions.add(s)
            }
        }
        // Starts from stage one so an unmatched key such as "0" or "6" returns the first
        // description instead of failing. For example, "3" matches stageKeyThree and returns index
        // 2.
        var mAgeTip = stageDescriptions[0]
        when (age) {
            stageKeyOne -> mAgeTip = stageDescriptions[0]
            stageKeyTwo -> mAgeTip = stageDescriptions[1]
            stageKeyThree -> mAgeTip = stageDescriptions[2]
            stageKeyFour -> mAgeTip = stageDescriptions[3]
            stageKeyFive -> mAgeTip = stageDescriptions[4]
        }
        return mAgeTip
    }

    /**
     * 根据年龄表示，返回颜色id值
     *
     * @param age 宝宝年龄阶段(1-5)
     * @return Int
     */
    fun getAgeColor(age: String): Int {
        // Returns a color resource ID, not a color value. Both "1" and any unmatched key give the
        // same first-stage color, so a bad key cannot be told apart from stage one by the result.
        return when (age) {
            stageKeyOne -> R.color.color_course_age_0_2
            stageKeyTwo -> R.color.color_course_age_2_3
            stageKeyThree -> R.color.color_course_age_3_4
            stageKeyFour -> R.color.color_course_age_4_5
            stageKeyFive -> R.color.color_course_age_5_
            else -> R.color.color_course_age_0_2
        }
    }

    /**
     * 根据年龄阶段，返回视图背景
     *
     * @param age 宝宝年龄阶段(1-5)
     * @return Int
     */
    fun getEducationGoalsBackground(age: String): Int {
        // Same five-way mapping with the same stage-one fallback, returning a drawable ID for the
        // education-goals card background.
        return when (age) {
            stageKeyOne -> R.drawable.bg_card_education_goals1
            stageKeyTwo -> R.drawable.bg_card_education_goals2
            stageKeyThree -> R.drawable.bg_card_education_goals3
            stageKeyFour -> R.drawable.bg_card_education_goals4
            stageKeyFive -> R.drawable.bg_card_education_goals5
            else -> R.drawable.bg_card_education_goals1
        }
    }

    /**
     * 根据年龄阶段，切换卡片背景
     *
     * @param age 宝宝年龄阶段(1-5)
     */
    fun getAgeSwitchBackground(age: String): Int {
        // Drawable ID for the age-switch background. Unknown keys get the first-stage drawable,
        // like every other lookup here.
        return when (age) {
            stageKeyOne -> R.drawable.bg_course_age_switch_radius1
            stageKeyTwo -> R.drawable.bg_course_age_switch_radius2
            stageKeyThree -> R.drawable.bg_course_age_switch_radius3
            stageKeyFour -> R.drawable.bg_course_age_switch_radius4
            stageKeyFive -> R.drawable.bg_course_age_switch_radius5
            else -> R.drawable.bg_course_age_switch_radius1
        }
    }

    /**
     * 根据年龄阶段，返回宝宝年龄阶段（0-2岁，2-3岁，3-4岁，4-5岁，5+岁）
     *
     * @param age 宝宝年龄阶段(1-5)
     * @return String
     */
    fun getAgeLabel(age: String): String {
        // Filled once, the same way as stageDescriptions. For example, the first call
        // getAgeLabel("5") adds the five labels and then returns index 4, "5+岁".
        if (ageLabels.isEmpty()) {
            ageLabels.add("0-2岁")
            ageLabels.add("2-3岁")
            ageLabels.add("3-4岁")
            ageLabels.add("4-5岁")
            ageLabels.add("5+岁")
        }
        var mAgeLabel = ageLabels[0]
        when (age) {
            stageKeyOne -> mAgeLabel = ageLabels[0]
            stageKeyTwo -> mAgeLabel = ageLabels[1]
            stageKeyThree -> mAgeLabel = ageLabels[2]
            stageKeyFour -> mAgeLabel = ageLabels[3]
            stageKeyFive -> mAgeLabel = ageLabels[4]
        }
        return mAgeLabel
    }

    /**
     * 根据年龄阶段，返回宝宝年龄文案（0-2，2-3，3-4，4-5，5+）
     *
     * @param age 宝宝年龄阶段(1-5)
     * @return String
     */
    fun getAgeRange(age: String): String {
        // Gives the same ranges as getAgeLabel without the 岁 suffix and without a cached list. For
        // example, "4" returns "4-5", and an unmatched key returns "0-2".
        return if (age == stageKeyOne) {
            "0-2"
        } else if (age == stageKeyTwo) {
            "2-3"
        } else if (age == stageKeyThree) {
            "3-4"
        } else if (age == stageKeyFour) {
            "4-5"
        } else if (age == stageKeyFive) {
            "5+"
        } else {
            "0-2"
        }
    }

    /**
     * 根据年龄阶段，返回虚线颜色
     *
     * @param age 宝宝年龄阶段(1-5)
     * @return Int
     */
    fun getDashLineColor(age: String): Int {
        // Color resource ID for the dashed line in each stage. Unmatched keys use the first-stage
        // color.
        return when (age) {
            stageKeyOne -> R.color.color_dash_line_bg_0_2
            stageKeyTwo -> R.color.color_dash_line_bg_2_3
            stageKeyThree -> R.color.color_dash_line_bg_3_4
            stageKeyFour -> R.color.color_dash_line_bg_4_5
            stageKeyFive -> R.color.color_dash_line_bg_5_
            else -> R.color.color_dash_line_bg_0_2
        }
    }

    /**
     * 根据年龄阶段，返回课程单元计数背景
     *
     * @param age 宝宝年龄阶段(1-5)
     * @return Int
     */
    fun getUnitCountBackground(age: String): Int {
        // Drawable ID for the unit-count badge in each stage, with the usual stage-one fallback.
        return when (age) {
            stageKeyOne -> R.drawable.bg_course_unit_count_radius1
            stageKeyTwo -> R.drawable.bg_course_unit_count_radius2
            stageKeyThree -> R.drawable.bg_course_unit_count_radius3
            stageKeyFour -> R.drawable.bg_course_unit_count_radius4
            stageKeyFive -> R.drawable.bg_course_unit_count_radius5
            else -> R.drawable.bg_course_unit_count_radius1
        }
    }

    /**
     * 根据年龄阶段，返回课程单元背景色
     *
     * @param age 宝宝年龄阶段(1-5)
     * @return Int 资源 ID
     */
    fun getCourseUnitColor(age: String): Int {
        // Color resource ID for the course-unit background, matched the same way as
        // getDashLineColor.
        return when (age) {
            stageKeyOne -> R.color.color_course_unit_bg_0_2
            stageKeyTwo -> R.color.color_course_unit_bg_2_3
            stageKeyThree -> R.color.color_course_unit_bg_3_4
            stageKeyFour -> R.color.color_course_unit_bg_4_5
            stageKeyFive -> R.color.color_course_unit_bg_5_
            else -> R.color.color_course_unit_bg_0_2
        }
    }

    /**
     * 根据学科 ID，返回图标资源
     *
     * @param discipline 学科 id [1,2,3,4,5]
     * @return Int 资源 ID
     */
    fun getDisciplineIcon(discipline: String): Int {
        // Discipline IDs are matched against literal strings here, not the stage-key fields, so
        // changing a stage key does not change this mapping. Any ID outside "1" to "5" gets the
        // first icon.
        return when (discipline) {
            "1" -> R.mipmap.icon_kxrz
            "2" -> R.mipmap.icon_yspy
            "3" -> R.mipmap.icon_yyfz
            "4" -> R.mipmap.icon_sxsw
            "5" -> R.mipmap.icon_shnl
            else -> R.mipmap.icon_kxrz
        }
    }

    /**
     * 根据年龄阶段，返回年龄卡图标
     *
     * @param age 宝宝年龄阶段(1-5)
     * @return Int 资源 ID
     */
    fun getAgeCardIcon(age: String): Int {
        // Mipmap ID for the age card in each stage. Unmatched keys get the first card.
        return when (age) {
            stageKeyOne -> R.mipmap.age_card_1
            stageKeyTwo -> R.mipmap.age_card_2
            stageKeyThree -> R.mipmap.age_card_3
            stageKeyFour -> R.mipmap.age_card_4
            stageKeyFive -> R.mipmap.age_card_5
            else -> R.mipmap.age_card_1
        }
    }

    /**
     * Keeps the caller's list by reference rather than copying it, so later changes the caller
     * makes to it show through getAgeTitleList.
     */
    fun setAgeTitleList(titleList: MutableList<String>) {
        this.ageTitleList = titleList
    }

    /**
     * Also keeps the caller's list by reference. Calling this again replaces the list instead of
     * merging with it.
     */
    fun setAgeSummaryList(summaryList: MutableList<String>) {
        this.ageSummaryList = summaryList
    }

    /**
     * Callers should compare against these getters rather than hard-coding "1" to "5", because the
     * lookups match only these field values.
     */
    fun getStageKeyOne(): String {
        return stageKeyOne
    }

    fun getStageKeyTwo(): String {
        return stageKeyTwo
    }

    fun getStageKeyThree(): String {
        return stageKeyThree
    }

    fun getStageKeyFour(): String {
        return stageKeyFour
    }

    fun getStageKeyFive(): String {
        return stageKeyFive
    }

    /**
     * Returns the stored mutable list itself. Before setAgeTitleList is called, this is the empty
     * list created at start-up.
     */
    fun getAgeTitleList(): MutableList<String> {
        return ageTitleList
    }

    fun getAgeSummaryList(): MutableList<String> {
        return ageSummaryList
    }

    /**
     * Builds a new list on every call, so callers may change the result without affecting later
     * calls. It holds five EducationGoalsBean entries in a fixed order. Each bean is made with a
     * subject summary and then given its age cards through addCardData(ageTip, colorResId,
     * content).
     */
    fun getEducationGoals(): MutableList<EducationGoalsBean> {
        val list = mutableListOf<EducationGoalsBean>()
        val courseGoals = "根据不同年龄宝宝的探索能力，划分启蒙日常认知、感受自然现象、感受社会秩序和自然规律4个阶段学习，让小朋友学习自然科学和社会科学。"
        val courseFormatContent1 = "启蒙认知关键期,通过产品互动认识耳朵，鼻子、耳朵、手、脚，指认自己的身体部位；认识家庭成员的称呼。"
        val courseAgeTip1 = "0-2岁"
        val courseBgResId1 = R.color.color_growth_system_0_2
        val courseFormatContent2 = "宝宝认知能力快速发展，通过产品让孩子认识日常用品、常见的动物等，激发宝宝对身边东西认知的兴趣。"
        val courseAgeTip2 = "2-3岁"
        val courseBgResId2 = R.color.color_growth_system_2_3
        val courseFormatContent3 =
            "通过一系列产品的学习，让宝宝对自然产生兴趣，了解四季交替、天气变化、雨的形成、种子传播等自然现象。"
        val courseAgeTip3 = "3-4岁"
        val courseBgResId3 = R.color.color_growth_system_3_4
        val courseFormatContent4 = "感受社会秩序，认识不同的职业、探索生命的奥秘、昆虫的生长过程等，培养幼儿对自然科学和社会科学的兴趣。"
        // Card age tips are separate strings here, and "4-6岁" is not one of the getAgeLabel
        // labels. Card colors come from their own resources rather than from getAgeColor, so
        // changing the stage lookups does not change these cards.
        val courseAgeTip4 = "4-6岁"
        val courseBgResId4 = R.color.color_growth_system_4_6
        // apply runs addCardData on the new bean before it is added to the list, so the cards
        // appear in the order of the calls. This first bean gets four cards.
        list.add(EducationGoalsBean(courseGoals).apply {
            addCardData(courseAgeTip1, courseBgResId1, courseFormatContent1)
            addCardData(courseAgeTip2, courseBgResId2, courseFormatContent2)
            addCardData(courseAgeTip3, courseBgResId3, courseFormatContent3)
            addCardData(courseAgeTip4, courseBgResId4, courseFormatContent4)
        })

        val mathGoals =
            "根据不同年龄宝宝的学习能力，设计了3个阶段的课程，让宝宝认识不同的形状，通过排序、分类、推理等锻炼逻辑思维能力，学习20以内加减法。"
        val mathFormatContent1 = "通过学习，让宝宝认识正方形、三角形、圆形，红黄蓝绿等四种颜色，按照形状颜色大小简单分类，认识数形。"
        val mathAgeTip1 = "2-3岁"
        val mathBgResId1 = R.color.color_growth_system_2_3
        val mathFormatContent2 = "学习排序、分类、配对等逻辑关系，会简单的图形组合，开始学习数与量的关系，学会点数1-10。"
        val mathAgeTip2 = "3-4岁"
        val mathBgResId2 = R.color.color_growth_system_3_4
        val mathFormatContent3 = "学习空间推理能力，解决问题的能力，学习20以内的加减法，培养专注力和发散思维，让宝宝顺利过渡到一年级。"
        val mathAgeTip3 = "4-6岁"
        val mathBgResId3 = R.color.color_growth_system_4_6
        // The second bean gets three cards, starting at 2-3岁 rather than 0-2岁.
        list.add(EducationGoalsBean(mathGoals).apply {
            addCardData(mathAgeTip1, mathBgResId1, mathFormatContent1)
            addCardData(mathAgeTip2, mathBgResId2, mathFormatContent2)
            addCardData(mathAgeTip3, mathBgResId3, mathFormatContent3)
        })

        val languageGoals =
            "根据宝宝语音爆发期和文化敏感期的特点，设计了2-3岁和3-5岁2个阶段课程，既能锻炼宝宝的口语能力，又能让宝宝学习汉字和英语等知识。"
        val languageFormatContent1 = "跟奇奇讲话，满足小朋友对话需求；学习认识常见的蔬菜水果动物等，丰富宝宝词汇量，为口语表达做准备。"
        val languageAgeTip1 = "2-3岁"
        val languageBgResId1 = R.color.color_growth_system_2_3
        val languageFormatContent2 = "3岁以后孩子母语口语能力接近成人，4岁左右开始接触英语和学汉字，满足小朋友对知识的大量需求。"
        val languageAgeTip2 = "3-4岁"
        val languageBgResId2 = R.color.color_growth_system_3_4
        // The third bean gets only two cards. Its summary text names 3-5岁 for the second stage,
        // but the tip passed here is "3-4岁".
        list.add(EducationGoalsBean(languageGoals).apply {
            addCardData(languageAgeTip1, languageBgResId1, languageFormatContent1)
            addCardData(languageAgeTip2, languageBgResId2, languageFormatContent2)
        })

        val artGoals =
            "根据宝宝艺术发展的能力，设计了4个阶段的课程。包含了涂鸦、韵律、创意作画、儿歌、审美搭配等方面的课程。"
        val artFormatContent1 = "1岁多宝宝有涂鸦敏感期，节奏敏感期。爱听各种声音，爱跟着节奏舞动身体，培养宝宝的乐感和绘画启蒙。"
        val artAgeTip1 = "0-2岁"
        val artBgResId1 = R.color.color_growth_system_0_2
        val artFormatContent2 = "2岁宝宝认识红黄蓝绿4种颜色，对颜色的初步认识让他们对绘画有了一定的了解，培养孩子绘画兴趣。"
        val artAgeTip2 = "2-3岁"
        val artBgResId2 = R.color.color_growth_system_2_3
        val artFormatContent3 = "3岁宝宝对什么都好奇，动手把红色加到黄色里观察变成什么颜色，看看不同的形状组合能变出什么。"
        val artAgeTip3 = "3-4岁"
        val artBgResId3 = R.color.color_growth_system_3_4
        val artFormatContent4 = "这个年龄的宝宝可以唱完整的歌，独立作画，进一步培养宝宝的审美能力，绘画能力。"
        val artAgeTip4 = "4-6岁"
        val artBgResId4 = R.color.color_growth_system_4_6
        // The fourth bean gets four cards, each using the same color resource as the matching age
        // tip in the first bean.
        list.add(EducationGoalsBean(artGoals).apply {
            addCardData(artAgeTip1, artBgResId1, artFormatContent1)
            addCardData(artAgeTip2, artBgResId2, artFormatContent2)
            addCardData(artAgeTip3, artBgResId3, artFormatContent3)
            addCardData(artAgeTip4, artBgResId4, artFormatContent4)
        })


        val lifeGoals =
            "根据宝宝的动作能力的发展和生活环境的变迁，设计了好习惯、自理能力、集体生和生活能力等4个阶段的课程。"
        val lifeFormatContent1 = "培养宝宝良好的生活习惯，不挑食，自己吃饭，每天刷牙，洗澡不哭闹的好习惯。培养孩子的自理能力。"
        val lifeAgeTip1 = "0-2岁"
        val lifeBgResId1 = R.color.color_growth_system_0_2
        val lifeFormatContent2 =
            "培养孩子的自理能力，自己上厕所，懂礼貌，自己的东西自己会整理，让孩子能适应即将到来的幼儿园生活。"
        val lifeAgeTip2 = "2-3岁"
        val lifeBgResId2 = R.color.color_growth_system_2_3
        val lifeFormatContent3 = "3岁宝宝跨入幼儿园，社会性增强。培养宝宝的情商，适应集体生活，让宝宝轻松融入幼儿园生活。"
        val lifeAgeTip3 = "3-4岁"
        val lifeBgResId3 = R.color.color_growth_system_3_4
        val lifeFormatContent4 = "4岁宝宝喜欢模仿大人，扮演厨师。星光乐园美食系列，丰富多彩的食物让小朋友体验做菜的乐趣。"
        val lifeAgeTip4 = "4-6岁"
        val lifeBgResId4 = R.color.color_growth_system_4_6
        // The fifth bean gets four cards, following the same pattern of tip, color and text.
        list.add(EducationGoalsBean(lifeGoals).apply {
            addCardData(lifeAgeTip1, lifeBgResId1, lifeFormatContent1)
            addCardData(lifeAgeTip2, lifeBgResId2, lifeFormatContent2)
            addCardData(lifeAgeTip3, lifeBgResId3, lifeFormatContent3)
            addCardData(lifeAgeTip4, lifeBgResId4, lifeFormatContent4)
        })

        // The result holds five beans with 4, 3, 2, 4 and 4 cards, in the order they were added.
        return list
    }
}
