package cz.mideza.timekeeper;

public final class R {
	private R() {}
	public static final class color {
		private color() {}

		public static int colorAccent = 2131034158;
		public static int colorGreen = 2131034159;
		public static int colorOrange = 2131034160;
		public static int colorPrimary = 2131034161;
		public static int colorPrimaryDark = 2131034162;
		public static int colorRed = 2131034163;
	}
	public static final class dimen {
		private dimen() {}

		public static int fab_margin = 2131099788;
		public static int fragment_horizontal_margin = 2131099792;
		public static int fragment_vertical_margin = 2131099793;
		public static int text_margin = 2131099992;
	}
	public static final class id {
		private id() {}

		public static int action_FinishFragment_to_RoleFragment = 2131230769;
		public static int action_LoginFragment_to_RacesFragment = 2131230770;
		public static int action_RacesFragment_to_StagesFragment = 2131230771;
		public static int action_RoleFragment_to_FinishFragment = 2131230772;
		public static int action_RoleFragment_to_StartFragment = 2131230773;
		public static int action_StagesFragment_to_CategoriesFragment = 2131230774;
		public static int action_StagesFragment_to_CompetitorsFragment = 2131230775;
		public static int action_StagesFragment_to_RoleFragment = 2131230776;
		public static int action_StartFragment_to_RoleFragment = 2131230777;
		public static int bckFinish = 2131230812;
		public static int bckStart = 2131230813;
		public static int btnLogin = 2131230819;
		public static int btnRoleFinish = 2131230820;
		public static int btnRoleStart = 2131230821;
		public static int categoriesFragment = 2131230825;
		public static int competitorsFragment = 2131230843;
		public static int divider = 2131230870;
		public static int divider2 = 2131230871;
		public static int divider3 = 2131230872;
		public static int divider4 = 2131230873;
		public static int dividerCategories = 2131230874;
		public static int etCategoryName = 2131230890;
		public static int etCompetitorName = 2131230891;
		public static int etCompetitorNumber = 2131230892;
		public static int etCompetitorToken = 2131230893;
		public static int etPassword = 2131230894;
		public static int etRaceDate = 2131230895;
		public static int etRaceName = 2131230896;
		public static int etStageName = 2131230897;
		public static int etUsername = 2131230898;
		public static int fcvCurrentRace = 2131230903;
		public static int fcvCurrentRaceStage = 2131230904;
		public static int finishFragment = 2131230909;
		public static int loginFragment = 2131230948;
		public static int menu_addCategory = 2131230951;
		public static int menu_addRace = 2131230952;
		public static int menu_addStage = 2131230953;
		public static int menu_back = 2131230954;
		public static int menu_categories = 2131230955;
		public static int menu_competitors = 2131230956;
		public static int menu_register = 2131230957;
		public static int menu_syncData = 2131230958;
		public static int nav_graph = 2131230992;
		public static int nav_host_fragment = 2131230993;
		public static int racesFragment = 2131231022;
		public static int roleFragment = 2131231030;
		public static int rvCategories = 2131231033;
		public static int rvCompetitors = 2131231034;
		public static int rvRaces = 2131231035;
		public static int rvStages = 2131231036;
		public static int spCompetitorCategory = 2131231071;
		public static int stagesFragment = 2131231081;
		public static int startFragment = 2131231084;
		public static int textView = 2131231113;
		public static int textView2 = 2131231114;
		public static int textView3 = 2131231115;
		public static int textView4 = 2131231116;
		public static int textView5 = 2131231117;
		public static int toolbar = 2131231131;
		public static int tvCategoriesTitle = 2131231143;
		public static int tvCategoryName = 2131231144;
		public static int tvCompetitorCategory = 2131231145;
		public static int tvCompetitorName = 2131231146;
		public static int tvCompetitorNumber = 2131231147;
		public static int tvNextStartIn = 2131231148;
		public static int tvRaceDate = 2131231149;
		public static int tvRaceName = 2131231150;
		public static int tvSelectedRace = 2131231151;
		public static int tvSelectedStage = 2131231152;
		public static int tvStageName = 2131231153;
	}
	public static final class layout {
		private layout() {}

		public static int activity_timekeeper = 2131427356;
		public static int content_timekeeper = 2131427357;
		public static int dialog_add_race = 2131427374;
		public static int dialog_add_stage = 2131427375;
		public static int dialog_category = 2131427376;
		public static int dialog_register = 2131427377;
		public static int fragment_categories = 2131427378;
		public static int fragment_category = 2131427379;
		public static int fragment_competitor = 2131427380;
		public static int fragment_competitors = 2131427381;
		public static int fragment_current_race = 2131427382;
		public static int fragment_current_race_stage = 2131427383;
		public static int fragment_finish = 2131427384;
		public static int fragment_login = 2131427385;
		public static int fragment_race = 2131427386;
		public static int fragment_races = 2131427387;
		public static int fragment_role = 2131427388;
		public static int fragment_stage = 2131427389;
		public static int fragment_stages = 2131427390;
		public static int fragment_start = 2131427391;
	}
	public static final class menu {
		private menu() {}

		public static int menu_categories = 2131492864;
		public static int menu_competitors = 2131492865;
		public static int menu_no_buttons = 2131492866;
		public static int menu_races = 2131492867;
		public static int menu_stages = 2131492868;
		public static int menu_sync = 2131492869;
	}
	public static final class mipmap {
		private mipmap() {}

		public static int ic_launcher = 2131558400;
	}
	public static final class navigation {
		private navigation() {}

		public static int nav_graph = 2131623936;
	}
	public static final class string {
		private string() {}

		public static int app_name = 2131755035;
		public static int menu_addCategory = 2131755052;
		public static int menu_addRace = 2131755053;
		public static int menu_addStage = 2131755054;
		public static int menu_back = 2131755055;
		public static int menu_categories = 2131755056;
		public static int menu_competitors = 2131755057;
		public static int menu_register = 2131755058;
		public static int menu_syncData = 2131755059;
	}
	public static final class style {
		private style() {}

		public static int AppTheme = 2131820552;
		public static int AppTheme_AppBarOverlay = 2131820553;
		public static int AppTheme_NoActionBar = 2131820554;
		public static int AppTheme_PopupOverlay = 2131820555;
	}
}
