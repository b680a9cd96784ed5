/*
 * Runs the block cipher the class comment calls SEED on single 16-byte blocks, with helpers for
 * padding, hex text and XOR. SeedEncRoundKey expands a 16-byte key into 32 round-key words in
 * EncRoundKey; SeedEncrypt uses them in order and SeedDecrypt walks the same array backwards.
 * Round and key steps pass their state through instance fields instead of return values, so calls
 * on one instance must not overlap. The static nSeedVersion, shared by every instance, selects a
 * byte-swapped key load and alternative rounds when it is 9; key expansion, encryption and
 * decryption must all run under the same setting.
 */
package devon.core.util.crypto;

/**
 * SEED를 수행하는 클래스
 *
 */
class LSEEDBase {

	/**SEED 블록 크기*/
	public static final int SEED_BLOCK_SIZE = 16;
	/**라운드 횟수*/
	private static int noRounds = 16;
	/**RoundKey의 개수 */
	private final int noRoundKeys = noRounds * 2;
	/**SEED의 version을 지정한다.
	 * 9이면 별도의 라운드 방식과 키의 바이트 순서 변환을 사용하고,
	 * 그 이외의 값은 Standard 방식으로 처리한다.
	*/
	private static int nSeedVersion = 8;
	/**Encryption시 입력되는 Round키*/
	public int[] EncRoundKey = new int[noRoundKeys];
	/**Decryption시 입력되는 Round 키*/
	public int[] DecRoundKey = new int[noRoundKeys];
	/** A */
	private long mLA;
	/** B */
	private long mLB;
	/** C */
	private long mLC;
	/** D */
	private long mLD;
	/** A */
	private long mL0;
	/** B */
	private long mL1;
	/** C */
	private long mR0;
	/** D */
	private long mR1;
	/** temp */
	private long mT0;
	/** temp */
	private long mT1;
	/** K */
	private final int mK0[] = new int[32];
	/** constant */
	private static final long KC0 = 0x9E3779B9L;
	/** constant */
	private static final long KC1 = 0x3C6EF373L;
	/** constant */
	private static final long KC2 = 0x78DDE6E6L;
	/** constant */
	private static final long KC3 = 0xF1BBCDCCL;
	/** constant */
	private static final long KC4 = 0xE3779B99L;
	/** constant */
	private static final long KC5 = 0xC6EF3733L;
	/** constant */
	private static final long KC6 = 0x8DDE6E67L;
	/** constant */
	private static final long KC7 = 0x1BBCDCCFL;
	/** constant */
	private static final long KC8 = 0x3779B99EL;
	/** constant */
	private static final long KC9 = 0x6EF3733CL;
	/** constant */
	private static final long KC10 = 0xDDE6E678L;
	/** constant */
	private static final long KC11 = 0xBBCDCCF1L;
	/** constant */
	private static final long KC12 = 0x779B99E3L;
	/** constant */
	private static final long KC13 = 0xEF3733C6L;
	/** constant */
	private static final long KC14 = 0xDE6E678DL;
	/** constant */
	private static final long KC15 = 0xBCDCCF1BL;

	/** S-box 0 */
	private static final long SS0[] = {
			696885672L, 92635524L, 382128852L, 331600848L, 340021332L, 487395612L, 747413676L, 621093156L,
			491606364L, 54739776L, 403181592L, 504238620L, 289493328L, 1020063996L, 181060296L, 591618912L,
			671621160L, 71581764L, 536879136L, 495817116L, 549511392L, 583197408L, 147374280L, 386339604L,
			629514660L, 261063564L, 50529024L, 994800504L, 999011256L, 318968592L, 314757840L, 785310444L,
			809529456L, 210534540L, 1057960764L, 680042664L, 839004720L, 500027868L, 919007988L, 876900468L,
			751624428L, 361075092L, 185271048L, 390550356L, 474763356L, 457921368L, 1032696252L, 16843008L,
			604250148L, 470552604L, 860058480L, 411603096L, 268439568L, 214745292L, 851636976L, 432656856L,
			738992172L, 667411428L, 843215472L, 58950528L, 462132120L, 297914832L, 109478532L, 164217288L,
			541089888L, 272650320L, 595829664L, 734782440L, 218956044L, 914797236L, 512660124L, 256852812L,
			931640244L, 441078360L, 113689284L, 944271480L, 646357668L, 302125584L, 797942700L, 365285844L,
			557932896L, 63161280L, 881111220L, 21053760L, 306336336L, 1028485500L, 227377548L, 134742024L,
			521081628L, 428446104L, 0L, 420024600L, 67371012L, 323179344L, 935850996L, 566354400L,
			1036907004L, 910586484L, 789521196L, 654779172L, 813740208L, 193692552L, 235799052L, 730571688L,
			578986656L, 776888940L, 327390096L, 223166796L, 692674920L, 1011642492L, 151585032L, 168428040L,
			1066382268L, 802153452L, 868479984L, 96846276L, 126321540L, 335810580L, 1053750012L, 608460900L,
			516870876L, 772678188L, 189481800L, 436867608L, 101057028L, 553722144L, 726360936L, 642146916L,
			33686016L, 902164980L, 310547088L, 176849544L, 202113036L, 864269232L, 1045328508L, 281071824L,
			977957496L, 122110788L, 377918100L, 633725412L, 637936164L, 8421504L, 764256684L, 533713884L,
			562143648L, 805318704L, 923218740L, 781099692L, 906375732L, 352653588L, 570565152L, 940060728L,
			885321972L, 663200676L, 88424772L, 206323788L, 25264512L, 701096424L, 75792516L, 394761108L,
			889532724L, 197903304L, 248431308L, 1007431740L, 826372464L, 285282576L, 130532292L, 160006536L,
			893743476L, 1003222008L, 449499864L, 952692984L, 344232084L, 424235352L, 42107520L, 80003268L,
			1070593020L, 155795784L, 956903736L, 658989924L, 12632256L, 265274316L, 398971860L, 948482232L,
			252642060L, 244220556L, 37896768L, 587408160L, 293704080L, 743202924L, 466342872L, 612671652L,
			872689716L, 834793968L, 138952776L, 46318272L, 793731948L, 1024274748L, 755835180L, 4210752L,
			1049539260L, 1041117756L, 1015853244L, 29475264L, 713728680L, 982168248L, 240009804L, 356864340L,
			990589752L, 483184860L, 675831912L, 1062171516L, 478974108L, 415813848L, 172638792L, 373707348L,
			927429492L, 545300640L, 768467436L, 105267780L, 897954228L, 722150184L, 625303908L, 986379000L,
			600040416L, 965325240L, 830583216L, 529503132L, 508449372L, 969535992L, 650568420L, 847426224L,
			822161712L, 717939432L, 760045932L, 525292380L, 616882404L, 817950960L, 231588300L, 143163528L,
			369496596L, 973746744L, 407392344L, 348442836L, 574775904L, 688464168L, 117900036L, 855847728L,
			684253416L, 453710616L, 84214020L, 961114488L, 276861072L, 709517928L, 705307176L, 445289112L };

	/** S-box 1 */
	private static final long SS1[] = {
			943196208L, 3894986976L, 741149985L, 2753988258L, 3423588291L, 3693006546L, 2956166067L, 3090712752L,
			2888798115L, 1612726368L, 1410680145L, 3288844227L, 1141130304L, 1815039843L, 1747667811L, 1478183763L,
			3221472195L, 1612857954L, 808649523L, 3023406513L, 673777953L, 2686484640L, 3760374498L, 2754054051L,
			3490956243L, 2417066385L, 269549841L, 67503618L, 471600144L, 3158084784L, 875955762L, 1208699715L,
			3962556387L, 2282260608L, 1814842464L, 2821228704L, 337053459L, 3288646848L, 336987666L, 4097098992L,
			3221406402L, 1141196097L, 3760308705L, 3558262482L, 1010765619L, 1010634033L, 2349764226L, 2551744656L,
			673712160L, 1276005954L, 4097230578L, 1010699826L, 2753922465L, 4164536817L, 202181889L, 3693072339L,
			3625502928L, 673909539L, 1680229986L, 2017086066L, 606537507L, 741281571L, 4029792753L, 1882342002L,
			1073889858L, 3558130896L, 1073824065L, 3221274816L, 1882407795L, 1680295779L, 2888600736L, 2282457987L,
			4097296371L, 2888666529L, 2147516544L, 471797523L, 3356150466L, 741084192L, 2821360290L, 875824176L,
			3490890450L, 134941443L, 3962490594L, 3895052769L, 1545424209L, 2484372624L, 404228112L, 4164471024L,
			1410811731L, 2888732322L, 134744064L, 3288712641L, 269681427L, 3423456705L, 2215020162L, 3090778545L,
			4232040435L, 2084392305L, 3221340609L, 808517937L, 4097164785L, 2282392194L, 1747602018L, 2956034481L,
			3490824657L, 538968096L, 3558328275L, 131586L, 539099682L, 67372032L, 1747470432L, 1882276209L,
			67569411L, 3625700307L, 2619182481L, 2551810449L, 1612792161L, 3158216370L, 3827746530L, 1478052177L,
			3692940753L, 1343308113L, 2417000592L, 3692874960L, 2551876242L, 2686682019L, 2821426083L, 3490758864L,
			2147582337L, 202313475L, 1141327683L, 404359698L, 3760440291L, 3962359008L, 2349698433L, 3158282163L,
			2484504210L, 2017151859L, 1545358416L, 2686616226L, 2686550433L, 1612923747L, 539165475L, 1275940161L,
			3356018880L, 2619248274L, 2619116688L, 943327794L, 202116096L, 741215778L, 3090844338L, 1814974050L,
			2619314067L, 1478117970L, 4029858546L, 2417132178L, 4029924339L, 1208568129L, 2016954480L, 3423390912L,
			336921873L, 4164668403L, 1882210416L, 1949648241L, 2084523891L, 875889969L, 269484048L, 197379L,
			1680098400L, 1814908257L, 3288778434L, 1949582448L, 3558196689L, 3023340720L, 3895118562L, 134809857L,
			1949714034L, 404293905L, 4231974642L, 1073758272L, 269615634L, 3760242912L, 3158150577L, 67437825L,
			4164602610L, 65793L, 4029726960L, 673843746L, 1545490002L, 2821294497L, 1410745938L, 1073955651L,
			2214954369L, 336856080L, 2282326401L, 2551942035L, 2955968688L, 3827680737L, 1208502336L, 2017020273L,
			2484570003L, 4231843056L, 471731730L, 2147648130L, 539033889L, 2349632640L, 404425491L, 1545555795L,
			1949779827L, 1410614352L, 2956100274L, 471665937L, 606405921L, 1276071747L, 0L, 1141261890L,
			3962424801L, 1477986384L, 1343373906L, 3895184355L, 2084458098L, 3625634514L, 3356084673L, 4231908849L,
			808452144L, 2484438417L, 1680164193L, 1010568240L, 3023472306L, 3827614944L, 3090910131L, 2084326512L,
			202247682L, 1343242320L, 943262001L, 606471714L, 808583730L, 2214888576L, 1747536225L, 2417197971L,
			876021555L, 3827812323L, 606340128L, 2753856672L, 3356216259L, 1343439699L, 134875650L, 2215085955L,
			3625568721L, 1275874368L, 2147713923L, 2349830019L, 3423522498L, 943393587L, 1208633922L, 3023538099L };

	/** S-box 2 */
	private static final long SS2[] = {
			2712152457L, 2172913029L, 3537114822L, 3553629123L, 1347687492L, 287055117L, 2695638156L, 556016901L,
			1364991309L, 1128268611L, 270014472L, 303832590L, 1364201793L, 4043062476L, 3267889866L, 1667244867L,
			539502600L, 1078199364L, 538976256L, 2442927501L, 3772784832L, 3806339778L, 3234334920L, 320083719L,
			2711889285L, 2206994319L, 50332419L, 1937259339L, 3015195531L, 319820547L, 3536851650L, 3807129294L,
			1886400576L, 2156661900L, 859586319L, 2695374984L, 842019330L, 3520863693L, 4076091078L, 1886663748L,
			3773574348L, 2442401157L, 50858763L, 1398019911L, 1348213836L, 1398283083L, 2981903757L, 16777473L,
			539239428L, 270277644L, 1936732995L, 2425886856L, 269488128L, 3234598092L, 4075827906L, 3520600521L,
			539765772L, 3823380423L, 1919955522L, 2206204803L, 2476219275L, 3520074177L, 2189690502L, 3251112393L,
			1616912448L, 1347424320L, 2745181059L, 3823643595L, 17566989L, 2998154886L, 2459704974L, 1129058127L,
			3014932359L, 1381505610L, 3267626694L, 1886926920L, 2728666758L, 303043074L, 2745970575L, 3520337349L,
			1633689921L, 3284140995L, 2964599940L, 1094713665L, 1380979266L, 1903967565L, 2173439373L, 526344L,
			320610063L, 2442664329L, 0L, 286791945L, 263172L, 1397756739L, 4092868551L, 3789562305L,
			4059839949L, 1920218694L, 590098191L, 589571847L, 2964336768L, 2206731147L, 34344462L, 2745707403L,
			2728403586L, 1651256910L, 2475692931L, 1095503181L, 1634216265L, 1887190092L, 17303817L, 34081290L,
			3015458703L, 3823906767L, 4092605379L, 3250849221L, 2206467975L, 269751300L, 4076617422L, 1617175620L,
			3537641166L, 573320718L, 1128794955L, 303569418L, 33818118L, 555753729L, 1667771211L, 1650730566L,
			33554946L, 4059313605L, 2458915458L, 2189953674L, 789516L, 3014669187L, 1920745038L, 3503296704L,
			1920481866L, 1128531783L, 2459178630L, 3789825477L, 572794374L, 2155872384L, 2712415629L, 3554418639L,
			2711626113L, 808464384L, 859059975L, 2729193102L, 842282502L, 286528773L, 572531202L, 808990728L,
			4042536132L, 2745444231L, 1094976837L, 1078725708L, 2172649857L, 3790088649L, 2156135556L, 2475956103L,
			825505029L, 3284667339L, 3268153038L, 809253900L, 1903178049L, 286265601L, 3284404167L, 2173176201L,
			1903441221L, 4093131723L, 3537377994L, 4042799304L, 2425623684L, 1364728137L, 2189427330L, 3234071748L,
			4093394895L, 1095240009L, 825768201L, 1667508039L, 3233808576L, 3284930511L, 3553892295L, 2964863112L,
			51121935L, 2190216846L, 1111491138L, 589308675L, 2442137985L, 1617701964L, 3554155467L, 2695111812L,
			808727556L, 4059050433L, 1078462536L, 3267363522L, 1668034383L, 826031373L, 556543245L, 1077936192L,
			2998681230L, 842808846L, 2965126284L, 3250586049L, 2728929930L, 2998418058L, 1112280654L, 1364464965L,
			859323147L, 3504086220L, 1617438792L, 1937522511L, 2426150028L, 3503823048L, 1112017482L, 1381242438L,
			1936996167L, 2694848640L, 3790351821L, 1111754310L, 2981377413L, 589835019L, 1633953093L, 4076354250L,
			3823117251L, 2981640585L, 2981114241L, 2476482447L, 1381768782L, 4059576777L, 3806602950L, 2997891714L,
			825241857L, 3806866122L, 1634479437L, 1398546255L, 3773048004L, 4042272960L, 3251375565L, 2156398728L,
			303306246L, 842545674L, 1347950664L, 3503559876L, 1650467394L, 556280073L, 50595591L, 858796803L,
			3773311176L, 320346891L, 17040645L, 1903704393L, 2425360512L, 1650993738L, 573057546L, 2459441802L };

	/** S-box 3 */
	private static final long SS3[] = {
			137377848L, 3370182696L, 220277805L, 2258805798L, 3485715471L, 3469925406L, 2209591347L, 2293282872L,
			2409868335L, 1080057888L, 1162957845L, 3351495687L, 1145062404L, 1331915823L, 1264805931L, 1263753243L,
			3284385795L, 1113743394L, 53686323L, 2243015733L, 153167913L, 2158010400L, 3269648418L, 2275648551L,
			3285438483L, 2173800465L, 17895441L, 100795398L, 202382364L, 2360392764L, 103953462L, 1262700555L,
			3487820847L, 2290124808L, 1281387564L, 2292230184L, 118690839L, 3300967428L, 101848086L, 3304125492L,
			3267543042L, 1161905157L, 3252805665L, 3335705622L, 255015999L, 221330493L, 2390920206L, 2291177496L,
			136325160L, 1312967694L, 3337810998L, 238173246L, 2241963045L, 3388078137L, 218172429L, 3486768159L,
			3369130008L, 186853419L, 1180853286L, 1249015866L, 119743527L, 253963311L, 3253858353L, 1114796082L,
			1111638018L, 3302020116L, 1094795265L, 3233857536L, 1131638835L, 1197696039L, 2359340076L, 2340653067L,
			3354653751L, 2376182829L, 2155905024L, 252910623L, 3401762826L, 203435052L, 2325915690L, 70267956L,
			3268595730L, 184748043L, 3470978094L, 3387025449L, 1297177629L, 2224067604L, 135272472L, 3371235384L,
			1196643351L, 2393025582L, 134219784L, 3317810181L, 51580947L, 3452029965L, 2256700422L, 2310125625L,
			3488873535L, 1299283005L, 3250700289L, 20000817L, 3320968245L, 2323810314L, 1247963178L, 2175905841L,
			3251752977L, 2105376L, 3352548375L, 33685506L, 35790882L, 67109892L, 1214277672L, 1097953329L,
			117638151L, 3419658267L, 2375130141L, 2308020249L, 1096900641L, 2394078270L, 3336758310L, 1230067737L,
			3453082653L, 1095847953L, 2156957712L, 3436239900L, 2324863002L, 2208538659L, 2342758443L, 3234910224L,
			2172747777L, 251857935L, 1195590663L, 168957978L, 3286491171L, 3437292588L, 2374077453L, 2410921023L,
			2257753110L, 1265858619L, 1280334876L, 2191695906L, 2174853153L, 1130586147L, 52633635L, 1296124941L,
			3368077320L, 2391972894L, 2358287388L, 171063354L, 201329676L, 237120558L, 2326968378L, 1315073070L,
			2408815647L, 1246910490L, 3270701106L, 2190643218L, 3287543859L, 1229015049L, 1215330360L, 3435187212L,
			85005333L, 3421763643L, 1081110576L, 1165063221L, 1332968511L, 87110709L, 1052688L, 50528259L,
			1147167780L, 1298230317L, 3334652934L, 1148220468L, 3318862869L, 2226172980L, 3403868202L, 151062537L,
			1181905974L, 152115225L, 3472030782L, 1077952512L, 34738194L, 3235962912L, 2377235517L, 83952645L,
			3404920890L, 16842753L, 3237015600L, 170010666L, 1314020382L, 2309072937L, 1179800598L, 1128480771L,
			2239857669L, 68162580L, 2306967561L, 2341705755L, 2159063088L, 3319915557L, 1212172296L, 1232173113L,
			2274595863L, 3438345276L, 236067870L, 2189590530L, 18948129L, 2357234700L, 185800731L, 1330863135L,
			1198748727L, 1146115092L, 2192748594L, 219225117L, 86058021L, 1329810447L, 0L, 1178747910L,
			3454135341L, 1213224984L, 1112690706L, 3420710955L, 1316125758L, 3402815514L, 3384920073L, 3455188029L,
			3158064L, 2240910357L, 1164010533L, 204487740L, 2259858486L, 3303072804L, 2343811131L, 1282440252L,
			235015182L, 1079005200L, 154220601L, 102900774L, 36843570L, 2223014916L, 1231120425L, 2207485971L,
			120796215L, 3353601063L, 69215268L, 2225120292L, 3418605579L, 1129533459L, 167905290L, 2273543175L,
			3385972761L, 1279282188L, 2206433283L, 2407762959L, 3468872718L, 187906107L, 1245857802L, 2276701239L };

	/**Left Rotate*/
	private int lROTL(int val, int length) {
		// Rotates the 32 bits of val left by length: `0xffffffff & val` is an int mask that leaves
		// val as it is, the left shift is a plain int shift, and the >>> brings the high bits back
		// in at the bottom, e.g. lROTL(0x11223344, 8) gives 0x22334411.
		long dw = ((0xffffffff & val) << length) | val >>> (32 - length);
		// dw only holds an int widened to long, so the cast back loses nothing.
		return (int) dw;
	}

	/** 32bit 값의 바이트 순서를 뒤집는다. */
	private long endianChange(long dws) {
		// Reverses the four bytes: for 0x11223344, rotating by 8 gives 0x22334411, masked to
		// 0x00330011, and rotating by 24 gives 0x44112233, masked to 0x44002200, so the OR is
		// 0x44332211. The int result widens with sign extension, so only its low 32 bits carry the
		// word.
		return (lROTL((int) dws, 8) & 0x00ff00ff)
				| (lROTL((int) dws, 24) & 0xff00ff00);

	}

	/**
	 * SEED의 version을 지정한다. 9이면 별도의 라운드 방식과 키의 바이트 순서 변환을 사용하고,
	 * 그 이외의 값은 Standard 방식으로 처리한다.
	 * 
	 * @exception none
	 * @return void
	 * @param int nVersion Encryption할 시드 버전
	 */
	public void SetSeedVersion(int nVersion) {
		// nSeedVersion is static, so this changes the mode for every instance at once, including
		// instances whose round keys were built under the old value.
		nSeedVersion = nVersion;
	}

	/**
	 * 지정된 SEED의 version을 반환한다. version이 9이면 0x11, 그 외에는 0x20을 반환한다.
	 * 
	 * @exception none
	 * @return byte SEED 버전
	 */
	public byte GetSeedVersion() {
		// Any value other than 9, including the default 8, reports 0x20.
		if (nSeedVersion == 9)
			return 0x11;
		else
			return 0x20;
	}

	/**
	 * 입력된 8bit값을 unsigned로 변환한다.
	 * 
	 * @exception none
	 * @return int Unsigned된 값
	 * @param byte
	 *            num 입력 값
	 */
	public int ChangeUnsigned(byte num) {
		// A byte from 0 to 127 is already its own unsigned value.
		int result = 0;
		if (num >= 0 && num <= 127) {
			return num;
		} else {
			// Integer.toBinaryString of a negative int always has 32 digits because of sign
			// extension, so characters 24 to 31 are the byte's own eight bits from high to low,
			// weighted 128 down to 1. Example: -1 gives thirty-two 1s, which sum to 255, and -128
			// ends in 10000000, which gives 128.
			String temp = Integer.toBinaryString(num);
			String temp1 = temp.substring(24, 25);
			result += Integer.parseInt(temp1) * 128;
			temp1 = temp.substring(25, 26);
			result += Integer.parseInt(temp1) * 64;
			temp1 = temp.substring(26, 27);
			result += Integer.parseInt(temp1) * 32;
			temp1 = temp.substring(27, 28);
			result += Integer.parseInt(temp1) * 16;
			temp1 = temp.substring(28, 29);
			result += Integer.parseInt(temp1) * 8;
			temp1 = temp.substring(29, 30);
			result += Integer.parseInt(temp1) * 4;
			temp1 = temp.substring(30, 31);
			result += Integer.parseInt(temp1) * 2;
			temp1 = temp.substring(31, 32);
			result += Integer.parseInt(temp1);
		}
		// The result always lies in 0..255.
		return result;
	}

	/**
	 * 입력된 32bit값을 unsigned로 변환한다.
	 * 
	 * @exception none
	 * @return long unsigned된 값
	 * @param int
	 *            num 입력 값
	 */
	private long changeUnsignedInt(int num) {
		// Reads num's bits as an unsigned 32-bit value: toHexString prints the two's-complement
		// bits with no sign, so -1 becomes "ffffffff" and parses to 4294967295, while 0 becomes
		// "0" and gives 0.
		long result = 0;
		String temp = Integer.toHexString(num);
		result = Long.parseLong(temp, 16);
		return result;
	}

	/**
	 * A중 하위 바이트를 얻기 위한 함수
	 * 
	 * @exception none
	 * @return int 하위 바이트의 인덱스
	 * @param long
	 *            num 인덱스 값을 얻을 값
	 */
	private int getB0(long num) {

		// Returns bits 0 to 7 of num as 0..255, an index into the 256-entry S-box arrays. Bits
		// above 31, which come from sign extension or from long additions in the callers, never
		// reach the index.
		byte retByte = (byte) (num);
		if (retByte < 0) {
			int ret = ChangeUnsigned(retByte);
			return ret;
		} else {
			return retByte;
		}

	}

	/**
	 * A중 1번째 바이트를 얻기 위한 함수
	 * 
	 * @exception none
	 * @return int 1 바이트의 인덱스
	 * @param long
	 *            num 인덱스 값을 얻을 값
	 */
	private int getB1(long num) {
		// Same as getB0 but for bits 8 to 15, e.g. 0x33 for 0x11223344.
		byte retByte = (byte) (num >>> 8);
		if (retByte < 0) {
			int ret = ChangeUnsigned(retByte);
			return ret;
		} else {
			return retByte;
		}
	}

	/**
	 * A중 2번째 바이트를 얻기 위한 함수
	 * 
	 * @exception none
	 * @return int 2 바이트의 인덱스
	 * @param long
	 *            num 인덱스 값을 얻을 값
	 */

	private int getB2(long num) {

		// Bits 16 to 23, e.g. 0x22 for 0x11223344.
		byte retByte = (byte) (num >>> 16);
		if (retByte < 0) {
			int ret = ChangeUnsigned(retByte);
			return ret;
		} else {
			return retByte;

		}

	}

	/**
	 * A중 3번째 바이트를 얻기 위한 함수
	 * 
	 * @exception none
	 * @return int 3 바이트의 인덱스
	 * @param long
	 *            num 인덱스 값을 얻을 값
	 */
	private int getB3(long num) {
		// Bits 24 to 31, the top byte of the word; for 0xF0000000 that byte is negative and
		// ChangeUnsigned turns it into 240.
		byte retByte = (byte) (num >>> 24);
		if (retByte < 0) {
			int ret = ChangeUnsigned(retByte);
			return ret;
		} else {
			return retByte;
		}
	}

	/**
	 * Encryption이나 Decryption의 Round 함수.
	 * 
	 * @exception none
	 * @return void
	 * @param long
	 *            pLA block A값
	 * @param long
	 *            pLB block B값
	 * @param long
	 *            pLC block C값
	 * @param long
	 *            pLD block D값
	 * @param int
	 *            point K값의 위치
	 */
	private void seedRoundL(long pLA, long pLB, long pLC, long pLD, int point) {
		// Left-half round: the left words come from pLA and pLB, the right words from pLC and pLD,
		// and only the left words change, leaving the result in mL0 and mL1. Callers pass the
		// current fields, so the right half carries over unchanged. Each value is cut to int first
		// so that all later work is on 32-bit words.
		mL0 = (int) pLA;
		mL1 = (int) pLB;
		mR0 = (int) pLC;
		mR1 = (int) pLD;

		// Mixes the right half with the key pair at mK0[point] and mK0[point + 1]; point must be
		// even and at most 30.
		mT0 = (int) ((mR0) ^ mK0[point]);
		mT1 = (int) ((mR1) ^ mK0[point + 1]);

		// The mixing alternates XOR or addition with a G step, in which the word is split into
		// four bytes, each byte is looked up in its own S-box, and the four results are XORed.
		// Additions are done in long and cut back to int at the next G, so they work modulo 2^32.
		mT1 = mT1 ^ (int) mT0;
		mT1 = (int) (SS0[getB0(mT1)] ^ SS1[getB1(mT1)] ^ SS2[getB2(mT1)]
				^ SS3[getB3(mT1)]);
		mT0 = mT0 + (int) mT1;
		mT0 = (int) (SS0[getB0(mT0)] ^ SS1[getB1(mT0)] ^ SS2[getB2(mT0)]
				^ SS3[getB3(mT0)]);
		mT1 = mT1 + (int) mT0;
		mT1 = (int) (SS0[getB0(mT1)] ^ SS1[getB1(mT1)] ^ SS2[getB2(mT1)]
				^ SS3[getB3(mT1)]);
		// This last sum is not cut to int, but the XORs below take (int) of it, so only its low 32
		// bits reach the left half.
		mT0 = mT0 + (int) mT1;

		// Feistel step: the left half absorbs the mixed value with no swap, because the next call
		// is seedRoundR, in which the halves trade roles.
		mL0 = mL0 ^ (int) mT0;
		mL1 = mL1 ^ (int) mT1;
	}

	/**
	 * Encryption이나 Decryption의 Round 함수.
	 * 
	 * @exception none
	 * @return void
	 * @param long
	 *            pLA block A값
	 * @param long
	 *            pLB block B값
	 * @param long
	 *            pLC block C값
	 * @param long
	 *            pLD block D값
	 * @param int
	 *            point K값의 위치
	 */
	private void seedRoundR(long pLA, long pLB, long pLC, long pLD, int point) {
		// Mirror of seedRoundL: the left words (from pLC, pLD) feed the mixing and the right words
		// (from pLA, pLB) are changed. Alternating the two methods performs the Feistel half swap
		// without copying data between fields.
		mR0 = (int) pLA;
		mR1 = (int) pLB;
		mL0 = (int) pLC;
		mL1 = (int) pLD;

		mT0 = (int) ((mL0) ^ mK0[point]);
		mT1 = (int) ((mL1) ^ mK0[point + 1]);
		mT1 = mT1 ^ (int) mT0;
		mT1 = (int) (SS0[getB0(mT1)] ^ SS1[getB1(mT1)] ^ SS2[getB2(mT1)]
				^ SS3[getB3(mT1)]);
		mT0 = mT0 + (int) mT1;
		mT0 = (int) (SS0[getB0(mT0)] ^ SS1[getB1(mT0)] ^ SS2[getB2(mT0)]
				^ SS3[getB3(mT0)]);
		mT1 = mT1 + (int) mT0;
		mT1 = (int) (SS0[getB0(mT1)] ^ SS1[getB1(mT1)] ^ SS2[getB2(mT1)]
				^ SS3[getB3(mT1)]);
		mT0 = mT0 + (int) mT1;

		// The result is left in mR0 and mR1, while mL0 and mL1 keep the values passed in.
		mR0 = mR0 ^ (int) mT0;
		mR1 = mR1 ^ (int) mT1;
	}

	/**
	 * Encryption이나 Decryption의 Round 함수.
	 * 
	 * @exception none
	 * @return void
	 * @param long
	 *            pLA block A값
	 * @param long
	 *            pLB block B값
	 * @param long
	 *            pLC block C값
	 * @param long
	 *            pLD block D값
	 * @param int
	 *            point K값의 위치
	 */
	private void seedRound1L(long pLA, long pLB, long pLC, long pLD, int point) {
		// Version 9 variant that updates the left half like seedRoundL but starts the mixing from
		// the first word: T0 is XORed with T1 and put through G first, so the two key-mixed words
		// play the opposite roles to those in seedRoundL.
		mL0 = (int) pLA;
		mL1 = (int) pLB;
		mR0 = (int) pLC;
		mR1 = (int) pLD;

		mT0 = (int) ((mR0) ^ mK0[point]);
		mT1 = (int) ((mR1) ^ mK0[point + 1]);
		mT0 = mT0 ^ (int) mT1;
		mT0 = (int) (SS0[getB0(mT0)] ^ SS1[getB1(mT0)] ^ SS2[getB2(mT0)]
				^ SS3[getB3(mT0)]);
		mT1 = mT1 + (int) mT0;
		mT1 = (int) (SS0[getB0(mT1)] ^ SS1[getB1(mT1)] ^ SS2[getB2(mT1)]
				^ SS3[getB3(mT1)]);
		mT0 = mT0 + (int) mT1;
		mT0 = (int) (SS0[getB0(mT0)] ^ SS1[getB1(mT0)] ^ SS2[getB2(mT0)]
				^ SS3[getB3(mT0)]);
		mT1 = mT1 + (int) mT0;

		// As in seedRoundL, only the left words change, and mR0 and mR1 keep the values passed in.
		mL0 = mL0 ^ (int) mT0;
		mL1 = mL1 ^ (int) mT1;
	}

	/**
	 * Encryption이나 Decryption의 Round 함수.
	 * 
	 * @exception none
	 * @return void
	 * @param long
	 *            pLA block A값
	 * @param long
	 *            pLB block B값
	 * @param long
	 *            pLC block C값
	 * @param long
	 *            pLD block D값
	 * @param int
	 *            point K값의 위치
	 */
	private void seedRound1R(long pLA, long pLB, long pLC, long pLD, int point) {
		// Version 9 counterpart of seedRoundR: the mixing starts from the first word as in
		// seedRound1L, and only mR0 and mR1 change.
		mR0 = (int) pLA;
		mR1 = (int) pLB;
		mL0 = (int) pLC;
		mL1 = (int) pLD;

		mT0 = (int) (mL0 ^ mK0[point]);
		mT1 = (int) (mL1 ^ mK0[point + 1]);
		mT0 = mT0 ^ (int) mT1;
		mT0 = (int) (SS0[getB0(mT0)] ^ SS1[getB1(mT0)] ^ SS2[getB2(mT0)]
				^ SS3[getB3(mT0)]);
		mT1 = mT1 + (int) mT0;
		mT1 = (int) (SS0[getB0(mT1)] ^ SS1[getB1(mT1)] ^ SS2[getB2(mT1)]
				^ SS3[getB3(mT1)]);
		mT0 = mT0 + (int) mT1;
		mT0 = (int) (SS0[getB0(mT0)] ^ SS1[getB1(mT0)] ^ SS2[getB2(mT0)]
				^ SS3[getB3(mT0)]);
		mT1 = mT1 + (int) mT0;

		mR0 = mR0 ^ (int) mT0;
		mR1 = mR1 ^ (int) mT1;
	}

	/**
	 * 암호화 키로부터 EncRoundKey를 생성한다.
	 * 
	 * @param userKey
	 *            16바이트 암호화 키
	 * @return void
	 */
	public void SeedEncRoundKey(byte[] userKey) {
		// userKey must hold at least 16 bytes; only the first 16 are read, as four big-endian
		// words A, B, C and D. Round keys are stored in pairs: entries 0 and 1 here, and entries
		// 2k and 2k+1 for round k.
		mLA = bytesToLong(userKey, 0);
		mLB = bytesToLong(userKey, 4);
		mLC = bytesToLong(userKey, 8);
		mLD = bytesToLong(userKey, 12);
		// Under version 9 each key word is byte-reversed first, so the same key bytes give
		// different round keys under the two settings.
		if (nSeedVersion == 9) {
			mLA = endianChange(mLA);
			mLB = endianChange(mLB);
			mLC = endianChange(mLC);
			mLD = endianChange(mLD);
		}
		// The first pair uses the words before any rotation: G(A + C - KC0) and G(B - D + KC0),
		// where only the low 32 bits of each sum reach G.
		mT0 = mLA + mLC - KC0;
		mT1 = mLB - mLD + KC0;

		EncRoundKey[0] = (int) (SS0[getB0(mT0)] ^ SS1[getB1(mT0)]
				^ SS2[getB2(mT0)] ^ SS3[getB3(mT0)]);
		EncRoundKey[1] = (int) (SS0[getB0(mT1)] ^ SS1[getB1(mT1)]
				^ SS2[getB2(mT1)] ^ SS3[getB3(mT1)]);

		/* ROUND 1 */
		encRoundKeyUpdate0(2, mLA, mLB, mLC, mLD, KC1);

		/* ROUND 2 */
		encRoundKeyUpdate1(4, mLA, mLB, mLC, mLD, KC2);

		/* ROUND 3 */
		encRoundKeyUpdate0(6, mLA, mLB, mLC, mLD, KC3);

		/* ROUND 4 */
		encRoundKeyUpdate1(8, mLA, mLB, mLC, mLD, KC4);

		/* ROUND 5 */
		encRoundKeyUpdate0(10, mLA, mLB, mLC, mLD, KC5);

		/* ROUND 6 */
		encRoundKeyUpdate1(12, mLA, mLB, mLC, mLD, KC6);

		/* ROUND 7 */
		encRoundKeyUpdate0(14, mLA, mLB, mLC, mLD, KC7);

		/* ROUND 8 */
		encRoundKeyUpdate1(16, mLA, mLB, mLC, mLD, KC8);

		/* ROUND 9 */
		encRoundKeyUpdate0(18, mLA, mLB, mLC, mLD, KC9);

		/* ROUND 10 */
		encRoundKeyUpdate1(20, mLA, mLB, mLC, mLD, KC10);

		/* ROUND 11 */
		encRoundKeyUpdate0(22, mLA, mLB, mLC, mLD, KC11);

		/* ROUND 12 */
		if (noRounds == 16) {

			// Rounds 12 to 15 fill entries 24 to 31. Each update helper rewrites mLA to mLD in
			// place, so every round sees the rotations of all earlier rounds, and the calls must
			// keep their order and their alternation between the A‑B and C‑D rotations.
			encRoundKeyUpdate1(24, mLA, mLB, mLC, mLD, KC12);

			/* ROUND 13 */
			encRoundKeyUpdate0(26, mLA, mLB, mLC, mLD, KC13);

			/* ROUND 14 */
			encRoundKeyUpdate1(28, mLA, mLB, mLC, mLD, KC14);

			/* ROUND 15 */
			encRoundKeyUpdate0(30, mLA, mLB, mLC, mLD, KC15);
		}
	}

	/**
	 * A, B를 8bit 오른쪽으로 회전시킨 뒤 라운드 키를 생성한다.
	 * 
	 * @param point
	 *            라운드 키를 저장할 위치
	 * @param pKC
	 *            라운드 상수
	 * @return void
	 */
	private void encRoundKeyUpdate0(int point, long pLA, long pLB, long pLC,
			long pLD, long pKC) {
		// Rotation of A and B as one 64-bit pair: A's low byte becomes the top byte of B and B's
		// low byte the top byte of A. The parameters are the same fields passed back in, so the
		// rotated words stay in mLA and mLB for the next round.
		mLA = pLA;
		mLB = pLB;
		mLC = pLC;
		mLD = pLD;

		// Old A is kept in mT0 because mLA is overwritten before B needs A's low byte.
		mT0 = mLA;

		// The (int) cast makes >>> a 32-bit logical shift, and changeUnsignedInt returns it as a
		// non-negative long; the << 24 part can leave bits above 31, which later steps ignore.
		// Example: A = 0x11223344 and B = 0x55667788 become A = 0x88112233 and B = 0x44556677 in
		// the low 32 bits.
		mLA = (changeUnsignedInt((int) mLA >>> 8)) ^ (mLB << 24);
		mLB = (changeUnsignedInt((int) mLB >>> 8)) ^ (mT0 << 24);
		// Both key words of the pair come from the updated words and this round's constant: G(A +
		// C - KC) and G(B + KC - D).
		mT0 = mLA + mLC - pKC;
		mT1 = mLB + pKC - mLD;

		EncRoundKey[point] = (int) (SS0[getB0(mT0)] ^ SS1[getB1(mT0)]
				^ SS2[getB2(mT0)] ^ SS3[getB3(mT0)]);

		EncRoundKey[point + 1] = (int) (SS0[getB0(mT1)] ^ SS1[getB1(mT1)]
				^ SS2[getB2(mT1)] ^ SS3[getB3(mT1)]);
	}

	/**
	 * C, D를 8bit 왼쪽으로 회전시킨 뒤 라운드 키를 생성한다.
	 * 
	 * @param point
	 *            라운드 키를 저장할 위치
	 * @param pKC
	 *            라운드 상수
	 * @return void
	 */
	private void encRoundKeyUpdate1(int point, long pLA, long pLB, long pLC,
			long pLD, long pKC) {
		// Rotation of C and D: each word moves up one byte and takes the other word's old top byte
		// as its new low byte.
		mLA = pLA;
		mLB = pLB;
		mLC = pLC;
		mLD = pLD;

		int itemp = 0;
		byte btemp = 0;

		// Old C is saved because mLC changes before D needs C's top byte.
		mT0 = mLC;

		// Takes bits 24 to 31 of D and makes them unsigned, so the XOR sets only the low byte of
		// C; the long shift can leave bits above 31, which later steps ignore. Example: C =
		// 0x11223344 and D = 0x55667788 become C = 0x22334455 and D = 0x66778811.
		btemp = (byte) (mLD >>> 24);
		itemp = (int) ChangeUnsigned(btemp);
		mLC = (mLC << 8) ^ itemp;
		btemp = (byte) (mT0 >>> 24);
		itemp = (int) ChangeUnsigned(btemp);
		mLD = (mLD << 8) ^ itemp;
		// The pair is formed exactly as in encRoundKeyUpdate0, but from the rotated C and D.
		mT0 = mLA + mLC - pKC;
		mT1 = mLB + pKC - mLD;

		EncRoundKey[point] = (int) (SS0[getB0(mT0)] ^ SS1[getB1(mT0)]
				^ SS2[getB2(mT0)] ^ SS3[getB3(mT0)]);

		EncRoundKey[point + 1] = (int) (SS0[getB0(mT1)] ^ SS1[getB1(mT1)]
				^ SS2[getB2(mT1)] ^ SS3[getB3(mT1)]);
	}

	/**
	 * byte의 long 값.
	 * 
	 * @exception none
	 * @return long long값
	 * @param byte[]
	 *            data byte 배열
	 * @param int
	 *            start 참조 index
	 */
	private long bytesToLong(byte[] data, int start) {

		// Builds a big-endian 32-bit word from data[start] to data[start + 3], so data must hold
		// those four bytes. Each negative byte is first turned into 0..255 so that it cannot
		// spread ones into the other byte positions.
		long ret = 0;
		int temp = data[start];
		if (temp < 0) {
			temp = ChangeUnsigned(data[start]);
		}
		// temp << 24 is an int shift, so a first byte of 0x80 or more gives a negative int that
		// widens with ones above bit 31. The low 32 bits are still the word, and every caller
		// casts or masks down to them. Example: bytes 01 02 03 04 give 0x01020304.
		ret = (ret ^ (long) (temp << 24));

		temp = data[start + 1];
		if (temp < 0) {
			temp = ChangeUnsigned(data[start + 1]);
		}
		ret = (ret ^ (long) (temp << 16));
		temp = data[start + 2];
		if (temp < 0) {
			temp = ChangeUnsigned(data[start + 2]);
		}
		ret = (ret ^ (long) (temp << 8));
		temp = data[start + 3];
		if (temp < 0) {
			temp = ChangeUnsigned(data[start + 3]);
		}
		ret = (ret ^ (long) temp);
		return ret;
	}

	/**
	 * long타입을 바이트값으로
	 * 
	 * @exception none
	 * @return byte 배열변환된 값
	 * @param long
	 *            num long 값
	 */
	private byte[] longToBytes(long num) {
		// Writes the low 32 bits of num big-endian, the inverse of bytesToLong for those bits;
		// bits above 31 are dropped.
		byte[] ret = new byte[4];
		ret[0] = (byte) (num >>> 24);
		ret[1] = (byte) ((num >>> 16) & 0xFF);
		ret[2] = (byte) ((num >>> 8) & 0xFF);
		ret[3] = (byte) (num & 0xFF);
		return ret;
	}

	/**
	 * 데이터를 블록 크기의 배수로 채운다. 0x80 뒤에 0을 채우는 방식이다.
	 */
	public byte[] Padding(byte[] data, int len) {

		// The marker is 0x80 followed by fifteen zeros, and only as much of it as the tail needs
		// is copied.
		byte[] padData = { (byte) 0x80, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				0, 0 };
		byte[] retData;
		// For len 32, rest is 0 and block is 2, so the size grows only when the data already ends
		// the way padding does.
		int rest = len % SEED_BLOCK_SIZE;
		int block = len / SEED_BLOCK_SIZE;
		// A partial block, or data ending in 0x80 and zeros that UnPadding would cut, gets one more
		// block.
		if (rest != 0 || (len != 0 && UnPadding(data, len) != len)) {
			// The short-circuit on rest and the len != 0 test mean UnPadding runs only when len is
			// a non-zero multiple of 16, so its 16-byte backward scan stays inside data. Example:
			// 16 bytes ending in 0x80 make UnPadding return 15, so a second block is added and the
			// 32-byte result has 0x80 at index 16.
			block = block + 1;
		}
		retData = new byte[block * SEED_BLOCK_SIZE];
		// data must hold at least len bytes, and nothing past len is copied.
		System.arraycopy(data, 0, retData, 0, len);
		// The marker fills the tail: for len 20, index 20 holds 0x80 and indexes 21 to 31 stay
		// zero. A multiple of 16 that needs no extra block, including 0, keeps its length.
		System.arraycopy(padData, 0, retData, len, retData.length - len);
		return retData;
	}

	/**
	 * 패딩을 제외한 데이터의 길이를 구한다.
	 */
	public int UnPadding(byte[] data, int len) {
		// Scans back from data[len - 1] over at most 16 bytes: zeros are skipped, the first 0x80
		// ends the scan and its index is returned as the data length, and any other byte means
		// there is no padding, so len is returned. Example: ... 0x41 0x80 0 0 with len 20 returns
		// 17. Sixteen zeros also return len. len must be at least 16, unless a non-zero byte is
		// sure to appear within the first len bytes scanned, or the index drops below 0.
		int inx;
		for (inx = 1; inx <= SEED_BLOCK_SIZE; inx++) {
			byte vch = data[len - inx];
			if (vch == 0) {
				continue;
			} else if (vch == (byte) 0x80) {
				return len - inx;
			} else {
				break;
			}
		}
		return len;
	}

	/**
	 * encryption function.
	 * 
	 * @exception none
	 * @return byte[] data Encryption된 byte배열
	 * @param byte[]
	 *            plainData plain데이터의 byte배열
	 * @param int[]
	 *            roundKey Round key byte배열
	 */
	public byte[] SeedEncrypt(byte[] plainData, int[] roundKey) {
		// Works on a copy, so plainData is not changed. plainData needs at least 16 bytes; only
		// bytes 0 to 15 are enciphered and any further bytes are copied through unchanged.
		byte[] pbData = new byte[plainData.length];
		System.arraycopy(plainData, 0, pbData, 0, plainData.length);
		// The round keys go into the shared mK0 field that the round methods read; roundKey may
		// hold at most 32 entries and needs all 32 for a full run.
		System.arraycopy(roundKey, 0, mK0, 0, roundKey.length);

		if (nSeedVersion == 9) {
			// Version 9 loads bytes 0 to 7 as the right half and bytes 8 to 15 as the left half,
			// the reverse of the standard path.
			mR0 = bytesToLong(pbData, 0);
			mR1 = bytesToLong(pbData, 4);
			mL0 = bytesToLong(pbData, 8);
			mL1 = bytesToLong(pbData, 12);

			// Sixteen alternating calls use key pairs 0 to 30. The result fields of each call are
			// the arguments of the next, so the order cannot change.
			seedRound1L(mL0, mL1, mR0, mR1, 0);
			seedRound1R(mR0, mR1, mL0, mL1, 2);
			seedRound1L(mL0, mL1, mR0, mR1, 4);
			seedRound1R(mR0, mR1, mL0, mL1, 6);
			seedRound1L(mL0, mL1, mR0, mR1, 8);
			seedRound1R(mR0, mR1, mL0, mL1, 10);
			seedRound1L(mL0, mL1, mR0, mR1, 12);
			seedRound1R(mR0, mR1, mL0, mL1, 14);
			seedRound1L(mL0, mL1, mR0, mR1, 16);
			seedRound1R(mR0, mR1, mL0, mL1, 18);
			seedRound1L(mL0, mL1, mR0, mR1, 20);
			seedRound1R(mR0, mR1, mL0, mL1, 22);
			seedRound1L(mL0, mL1, mR0, mR1, 24);
			seedRound1R(mR0, mR1, mL0, mL1, 26);
			seedRound1L(mL0, mL1, mR0, mR1, 28);
			seedRound1R(mR0, mR1, mL0, mL1, 30);

			// The halves are stored left first, crossing back the order in which they were loaded.
			System.arraycopy(longToBytes(mL0), 0, pbData, 0, 4);
			System.arraycopy(longToBytes(mL1), 0, pbData, 4, 4);
			System.arraycopy(longToBytes(mR0), 0, pbData, 8, 4);
			System.arraycopy(longToBytes(mR1), 0, pbData, 12, 4);

		} else {

			// In the standard path bytes 0 to 7 become the left half (mL0, mL1) and bytes 8 to 15
			// the right half (mR0, mR1).
			mL0 = bytesToLong(pbData, 0);
			mL1 = bytesToLong(pbData, 4);
			mR0 = bytesToLong(pbData, 8);
			mR1 = bytesToLong(pbData, 12);

			/* ROUND 1 */
			seedRoundL(mL0, mL1, mR0, mR1, 0);

			/* ROUND 2 */
			seedRoundR(mR0, mR1, mL0, mL1, 2);

			/* ROUND 3 */
			seedRoundL(mL0, mL1, mR0, mR1, 4);

			/* ROUND 4 */
			seedRoundR(mR0, mR1, mL0, mL1, 6);

			/* ROUND 5 */
			seedRoundL(mL0, mL1, mR0, mR1, 8);

			/* ROUND 6 */
			seedRoundR(mR0, mR1, mL0, mL1, 10);

			/* ROUND 7 */
			seedRoundL(mL0, mL1, mR0, mR1, 12);

			/* ROUND 8 */
			seedRoundR(mR0, mR1, mL0, mL1, 14);

			/* ROUND 9 */
			seedRoundL(mL0, mL1, mR0, mR1, 16);

			/* ROUND 10 */
			seedRoundR(mR0, mR1, mL0, mL1, 18);

			/* ROUND 11 */
			seedRoundL(mL0, mL1, mR0, mR1, 20);

			/* ROUND 12 */
			seedRoundR(mR0, mR1, mL0, mL1, 22);
			// Rounds 13 to 16 use key pairs 24 to 30; after them the last half changed is the
			// right one.
			if (noRounds == 16) {

				/* ROUND 13 */
				seedRoundL(mL0, mL1, mR0, mR1, 24);

				/* ROUND 14 */
				seedRoundR(mR0, mR1, mL0, mL1, 26);

				/* ROUND 15 */
				seedRoundL(mL0, mL1, mR0, mR1, 28);

				/* ROUND 16 */
				seedRoundR(mR0, mR1, mL0, mL1, 30);
			}

			// The right half is written first, so the final Feistel swap happens here rather than
			// in a round; SeedDecrypt relies on this when it reads these bytes back as its left
			// half.
			System.arraycopy(longToBytes(mR0), 0, pbData, 0, 4);
			System.arraycopy(longToBytes(mR1), 0, pbData, 4, 4);
			System.arraycopy(longToBytes(mL0), 0, pbData, 8, 4);
			System.arraycopy(longToBytes(mL1), 0, pbData, 12, 4);
		}

		return pbData;
	}

	/**
	 * SEED Decryption 함수.
	 * 
	 * @exception none
	 * @return byte[] data Decryption된 byte배열
	 * @param byte[]
	 *            cipherData cipher데이터의 byte배열
	 * @param int[]
	 *            roundKey Round key byte배열
	 */
	public byte[] SeedDecrypt(byte[] cipherData, int[] roundKey) {
		// The copying and length rules match SeedEncrypt. roundKey is the same encryption key
		// array, read from pair 30 down to pair 0.
		byte[] pbData = new byte[cipherData.length];
		System.arraycopy(cipherData, 0, pbData, 0, cipherData.length);
		System.arraycopy(roundKey, 0, mK0, 0, roundKey.length);
		// Version 9 loads and stores the halves in the same crossed order as its encryption path,
		// so running the variant rounds with the keys reversed undoes them.
		if (nSeedVersion == 9) {
			mR0 = bytesToLong(pbData, 0);
			mR1 = bytesToLong(pbData, 4);
			mL0 = bytesToLong(pbData, 8);
			mL1 = bytesToLong(pbData, 12);

			seedRound1L(mL0, mL1, mR0, mR1, 30);
			seedRound1R(mR0, mR1, mL0, mL1, 28);
			seedRound1L(mL0, mL1, mR0, mR1, 26);
			seedRound1R(mR0, mR1, mL0, mL1, 24);
			seedRound1L(mL0, mL1, mR0, mR1, 22);
			seedRound1R(mR0, mR1, mL0, mL1, 20);
			seedRound1L(mL0, mL1, mR0, mR1, 18);
			seedRound1R(mR0, mR1, mL0, mL1, 16);
			seedRound1L(mL0, mL1, mR0, mR1, 14);
			seedRound1R(mR0, mR1, mL0, mL1, 12);
			seedRound1L(mL0, mL1, mR0, mR1, 10);
			seedRound1R(mR0, mR1, mL0, mL1, 8);
			seedRound1L(mL0, mL1, mR0, mR1, 6);
			seedRound1R(mR0, mR1, mL0, mL1, 4);
			seedRound1L(mL0, mL1, mR0, mR1, 2);
			seedRound1R(mR0, mR1, mL0, mL1, 0);

			System.arraycopy(longToBytes(mL0), 0, pbData, 0, 4);
			System.arraycopy(longToBytes(mL1), 0, pbData, 4, 4);
			System.arraycopy(longToBytes(mR0), 0, pbData, 8, 4);
			System.arraycopy(longToBytes(mR1), 0, pbData, 12, 4);
		} else {

			// Ciphertext bytes 0 to 7 hold the right half that SeedEncrypt wrote first. Loading
			// them as the left half and applying seedRoundL with pair 30 undoes encryption's last
			// round, and each later call undoes one more.
			mL0 = bytesToLong(pbData, 0);
			mL1 = bytesToLong(pbData, 4);
			mR0 = bytesToLong(pbData, 8);
			mR1 = bytesToLong(pbData, 12);

			// The rounds with pairs 30 to 24 run only when noRounds is 16, matching the rounds
			// that encryption adds under the same condition.
			if (noRounds == 16) {

				/* ROUND 1 */
				seedRoundL(mL0, mL1, mR0, mR1, 30);

				/* ROUND 2 */
				seedRoundR(mR0, mR1, mL0, mL1, 28);

				/* ROUND 3 */
				seedRoundL(mL0, mL1, mR0, mR1, 26);

				/* ROUND 4 */
				seedRoundR(mR0, mR1, mL0, mL1, 24);
			}

			/* ROUND 5 */
			seedRoundL(mL0, mL1, mR0, mR1, 22);

			/* ROUND 6 */
			seedRoundR(mR0, mR1, mL0, mL1, 20);

			/* ROUND 7 */
			seedRoundL(mL0, mL1, mR0, mR1, 18);

			/* ROUND 8 */
			seedRoundR(mR0, mR1, mL0, mL1, 16);

			/* ROUND 9 */
			seedRoundL(mL0, mL1, mR0, mR1, 14);

			/* ROUND 10 */
			seedRoundR(mR0, mR1, mL0, mL1, 12);

			/* ROUND 11 */
			seedRoundL(mL0, mL1, mR0, mR1, 10);

			/* ROUND 12 */
			seedRoundR(mR0, mR1, mL0, mL1, 8);

			/* ROUND 13 */
			seedRoundL(mL0, mL1, mR0, mR1, 6);

			/* ROUND 14 */
			seedRoundR(mR0, mR1, mL0, mL1, 4);

			/* ROUND 15 */
			seedRoundL(mL0, mL1, mR0, mR1, 2);

			/* ROUND 16 */
			seedRoundR(mR0, mR1, mL0, mL1, 0);

			// The right half is stored first, as in SeedEncrypt, which puts the plaintext bytes
			// back in their original order.
			System.arraycopy(longToBytes(mR0), 0, pbData, 0, 4);
			System.arraycopy(longToBytes(mR1), 0, pbData, 4, 4);
			System.arraycopy(longToBytes(mL0), 0, pbData, 8, 4);
			System.arraycopy(longToBytes(mL1), 0, pbData, 12, 4);
		}

		return pbData;
	}

	/**
	 * ASCII Hex에서 Hex 구조로 convert function.
	 * 
	 * @exception none
	 * @return byte[] 대상 데이터의 byte배열
	 * @param String
	 *            source 대문자 16진수 문자열
	 */
	public byte[] convertAsciiToHex(String source) {

		// Decodes pairs of characters into bytes, with the first character as the high nibble:
		// "1F" gives 0x10 | 0x0F = 0x1F. A final odd character is ignored because byDest has
		// length / 2 entries.
		byte[] bySource = source.getBytes();
		byte[] byDest = new byte[bySource.length / 2];

		char byTmp;

		for (int inx = 0, jnx = 0; inx < byDest.length; inx++, jnx++) {

			byTmp = (char) bySource[jnx];
			// Any character whose value minus '0' is below 10 counts as a digit; any other
			// character counts as 'A' to 'F' and gives 10 to 15.
			if (byTmp - '0' < 10)
				byDest[inx] = (byte) (byTmp - '0');
			else
				byDest[inx] = (byte) (byTmp - 'A' + 10);

			// The shift moves the first digit into the high nibble, and the mask keeps only that
			// nibble before the second digit is ORed in.
			byDest[inx] <<= 4;
			byDest[inx] &= 0xf0;
			// jnx advances here as well as in the loop header, so it moves two characters for each
			// output byte.
			byTmp = (char) bySource[++jnx];
			if (byTmp - '0' < 10)
				byDest[inx] |= (byte) (byTmp - '0');
			else
				byDest[inx] |= (byte) (byTmp - 'A' + 10);

		}

		return byDest;
	}

	/**
	 * XORs data[point] to data[point + len - 1] into retData[0] to retData[len - 1] in place and
	 * returns the same array; retData needs at least len entries and data at least point + len.
	 * With len 0, retData comes back unchanged.
	 */
	public byte[] mem_xor(byte[] retData, byte[] data, int len, int point) {
		for (int inx = 0, jnx = point; inx < len; inx++, jnx++)
			retData[inx] ^= data[jnx];

		return retData;

	}
}
