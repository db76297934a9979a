/*
 * Shows hospital statistics as a line or bar chart plus a detail list, for a chosen second-level
 * department and, optionally, one doctor, patient or medicine inside it. onCreateView starts the
 * first-level department load. The first response to it picks a default second-level department
 * and runs the first department fetch. From then on, onClick turns taps on the period buttons, the
 * chart buttons, the four picker rows, the menu row and the search button into POST requests
 * through XUtil. Each statistics fetcher parses its response into pairs of label and value arrays
 * kept in fields, draws one pair through statistics, and records in curisMoneyOrUser which pair is
 * on screen, so a later chart-type toggle redraws the same series. CurSelect, DayWeekMonth and the
 * Cur_ ids are the shared state every refetch reads, and the doctor, patient and medicine popups
 * all share one item list, KindAdapterList, which each list load clears and refills.
 */
package com.torletix.mygooddoctor.doctorstatistics.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.common.activity.BaseFragment;
import com.torletix.mygooddoctor.common.tools.SharePreferenceUtil;
import com.torletix.mygooddoctor.common.tools.XUtil;
import com.torletix.mygooddoctor.doctorstatistics.adapter.CostDetailAdapter;
import com.torletix.mygooddoctor.doctorstatistics.adapter.KindRecycleViewAdapter;
import com.torletix.mygooddoctor.doctorstatistics.adapter.OneDepartListViewAdapter;
import com.torletix.mygooddoctor.doctorstatistics.pojo.MyXFormatter;
import com.torletix.mygooddoctor.doctorstatistics.pojo.StatisticsListBean;
import com.torletix.mygooddoctor.recommend.pojo.FamilyJieShaoBean;
import com.torletix.mygooddoctor.recommend.pojo.HospitalInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Implements View.OnClickListener so that one onClick serves every control registered in
 * initEvents. Rows inside popups get their own anonymous listeners instead, because their views
 * only exist while a popup is built.
 */
public class StatisticsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Patient series from a type "2" response: users_datalist holds the "MM.DD" labels and
     * users_list the matching zong_cost values, both filled by getUserStatisticData to the same
     * length. Like every series array here they stay null until their first response, and
     * statistics returns without drawing for a null pair, so a chart toggle before any data
     * changes nothing.
     */
    protected String[] users_list;
    protected String[] users_datalist;
    /**
     * Doctor series from a type "4" response: doctor_users_datalist holds the labels and
     * doctor_users_list the "users" count of each period, filled together by
     * getDoctorStatisticData.
     */
    protected String[] doctor_users_list;
    protected String[] doctor_users_datalist;
    /**
     * moneydatalist/moneylist come from the "money" array of a type "1" response (total_cost per
     * period). kucundatalist/kucunslist come from the "kucun" array of a type "3" response
     * (quantity), and xiaoshoudatalist/xiaoshoulist from its "xiaoshou" array (zong_cost). Each
     * label array is paired with a value array of numbers held as text, which statistics parses.
     */
    protected String[] moneydatalist;
    protected String[] kucundatalist;
    protected String[] xiaoshoudatalist;
    protected String[] moneylist;
    protected String[] kucunslist;
    protected String[] xiaoshoulist;

    /**
     * Doctor income series from the "income" array of a type "4" response: labels here,
     * registration_cost values in doctor_income_list.
     */
    protected String[] doctor_income_datalist;
    protected String[] doctor_income_list;


    /**
     * Department series from the "users" array of a type "1" response, user_count per period. This
     * is series 0, so the chart toggles redraw it until some fetch or menu pick changes
     * curisMoneyOrUser.
     */
    protected String[] userdatalist;
    protected String[] userslist;
    private ImageView spinner1_image, spinner2_image, spinner3_image, spinner4_image, spinner5_image;
    /**
     * Both breadcrumb labels always get the same text: the first-level name, the second-level name
     * and the item kind, plus the picked name for doctor, patient or medicine picks, all joined by
     * "-". For example, with the defaults below the department breadcrumb reads "外科-普通外科-科室".
     */
    private TextView cur_select_totalitem;
    private TextView cur_select_totalitem_detail;
    private TextView day, week, mouth;
    private TextView chartline, chatbar;
    private TextView timeanditem_cost_statis, guahao_cost_statis, chufang_cost_statis, total_cost_statis;
    /**
     * Detail list under the chart. Each fetcher installs a new adapter instead of only notifying
     * the current one, because the list on show switches between statisticsListBeanList and
     * statisticsList.
     */
    XRecyclerView cost_detail;
    /**
     * Detail rows for the department, doctor and patient fetches (types "1", "4" and "2"). Each
     * success branch of those fetchers clears it and refills it.
     */
    List<StatisticsListBean> statisticsListBeanList = new ArrayList<>();
    /**
     * Detail rows for the medicine fetch. The failure branches of all four fetchers also clear
     * this list and show it, so a failed fetch leaves the detail list empty.
     */
    List<StatisticsListBean> statisticsList = new ArrayList<>();
    List<StatisticsListBean> doctorstaticsList = new ArrayList<>();
    private CostDetailAdapter adapter;
    /**
     * One dialog shared by every request, created by whichever onStarted runs first. Each
     * request's onFinished dismisses it, so when requests overlap, the first one to finish hides
     * it while the others are still running.
     */
    private ProgressDialog progressDialog;

    private boolean HasGetMedicineData = false;

    private LinearLayout spinner1_parent;
    private RelativeLayout spinner2_parent, spinner3_parent, spinner4_parent, spinner5_parent;
    /**
     * Chooses the series the line and bar toggle redraws: 0 userdatalist/userslist, 1
     * moneydatalist/moneylist, 2 kucundatalist/kucunslist, 3 xiaoshoudatalist/xiaoshoulist, 4
     * doctor_users_datalist/doctor_users_list, 5 doctor_income_datalist/doctor_income_list, 6
     * users_datalist/users_list.
     */
    private int curisMoneyOrUser = 0;
    private TextView keshiid, yishengid, huanzheid, yaopinid;
    private TextView firstitem, seconditem;
    private ImageView lineone;
    private TextView tongjiorjiuzhenid;
    private ImageView line_fenge;
    /**
     * Lookups filled by the list responses. OneTwoDepartsMap maps a first-level name to its
     * second-level names, and the other maps go from a second-level department, medicine, patient
     * or doctor name to its id. HashMap.put means a repeated name keeps only the id put last.
     */
    private Map<String, ArrayList<String>> OneTwoDepartsMap = new HashMap<>();
    private Map<String, String> TwoDepartsMap = new HashMap<>();
    private Map<String, String> MedicineMap = new HashMap<>();
    private Map<String, String> UsersMap = new HashMap<>();
    private Map<String, String> DoctorsMap = new HashMap<>();

    /**
     * First-level names appended by every successful GetAllOneDeparts response. It is never
     * cleared, so each reopening of the department picker adds the names again.
     */
    ArrayList<String> OneDeparts = new ArrayList<>();
    private TextView iv_sousuo;
    private EditText editText_sousuo;


    private int LineOrChat = 0;  //0折线图 1柱状图
    /**
     * Period sent as "datetime" in every statistics request. It is "day", "week" or "month", set
     * by the three period buttons, and starts as "week".
     */
    private String DayWeekMonth = "week";

    /**
     * cpopupWindow is the department picker. v_KindWindow is reused for the doctor, patient,
     * medicine, menu and search popups, so each of those handlers dismisses the previous window
     * before assigning a new one.
     */
    private PopupWindow cpopupWindow = null, v_KindWindow = null;
    private View view = null;
    private ListView OneDepartmentRecy;
    private ListView TwoDepartmentRecy;
    /**
     * Backing lists for the two department columns. Responses clear and refill them in place, so
     * adapters built over them see new rows after a notify. Both use HospitalInfoBean's
     * bigdepartmentid and bigdepartmentname fields for the id and name at either level.
     */
    private List<HospitalInfoBean> mOneDepartmentList = new ArrayList<>();
    private List<HospitalInfoBean> mTwoDepartmentList = new ArrayList<>();

    private KindRecycleViewAdapter kindRecycleViewAdapter;
    private OneDepartListViewAdapter oneDepartmentListAdapter;
    private OneDepartListViewAdapter twoDepartmentListAdapter;
    /**
     * The one list behind every picker grid. doctorid carries the id and doctorName the display
     * name, whether the row is a doctor, a patient or a medicine. getDoctors, getUserList,
     * GetMedicineList and Sousuo each clear it before refilling it.
     */
    private List<FamilyJieShaoBean> KindAdapterList = new ArrayList<>();
    private Button keshi_queding;
    /**
     * Ids last picked in each popup; the period buttons resend them. The three person and medicine
     * ids are null until their first pick. The department id is "" until the first department load
     * or picker confirm sets it.
     */
    private String Cur_doctorId;
    private String Cur_huanzheId;
    private String Cur_medicineId;
    private String Cur_twodepartmentId = "";
    private TextView kind_name;
    /**
     * Breadcrumb parts. The two department names start at these defaults; opening the picker
     * overwrites them from entry 0, and later picks overwrite them again. CurItem is the kind
     * label, and CurPerson is the name picked in the doctor, patient or medicine popup.
     */
    private String CurOneDepartmentName = "外科";
    private String CurTwoDepartmentName = "普通外科";
    private String CurItem = "科室";
    private String CurPerson = "";
    /**
     * Active kind of statistics: 0 department, 1 doctor, 2 patient, 3 medicine. Opening a picker
     * sets it before anything is picked. The period buttons, the menu popup and the search then
     * use it to choose their request or labels.
     */
    private int CurSelect = 0;
    private View v_popcity, v_popkind;
    private RecyclerView kindlistidRecycleView;
    private ArrayList<String> DoctorsList;
    private ArrayList<String> MedicineList;
    /**
     * Set once the first successful department load has chosen a default second-level department
     * and started its fetch. Later reloads of the department list then leave the current choice
     * alone.
     */
    private Boolean hasinit = false;
    /**
     * Position picked in the second-level column; back to 0 when another first-level department is
     * chosen, and 0 before any pick.
     */
    int cur_twodepart_select_dex = 0;

    /**
     * Registers the receiver, starts the first-level department load, then binds views, listeners
     * and the detail list. The load's response writes keshiid, so it relies on initViews having
     * bound that view before the response is handled.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_statistic, container, false);
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.torletix.gooddoctor.my.activity.YuyueGuanliActivity");
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
        // The hospital id comes from shared preferences under "hid". The same key is read again by
        // every request below that needs it.
        GetAllOneDeparts(SharePreferenceUtil.getString(getActivity(), "hid"));
        initViews();
        initEvents();
        initData();
        return view;
    }


    /**
     * Set by each statistics success branch to the kind it loaded: 0 department, 1 doctor, 2
     * medicine, 3 patient. The order differs from CurSelect, where 2 is patient and 3 is medicine.
     * It is static, so one value is shared by every instance of this fragment.
     */
    public static int spinner3_cur_select_item = 0;

    /**
     * Dispatches on the view id. The period buttons restyle themselves and refetch for the active
     * CurSelect with the kept ids. The chart buttons only redraw the series chosen by
     * curisMoneyOrUser. The picker rows open popups, and the search button posts the typed
     * keyword.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The chosen button gets the white rounded background and blue text, and the other two
            // get a fully transparent colour and white text. The week and month cases below repeat
            // this with the roles swapped.
            case R.id.day:
                day.setBackgroundResource(R.drawable.corner_white);
                day.setTextColor(Color.BLUE);
                week.setBackgroundColor(Color.argb(0, 0, 0, 255));
                week.setTextColor(Color.WHITE);
                mouth.setBackgroundColor(Color.argb(0, 0, 0, 255));
                mouth.setTextColor(Color.WHITE);
                // The period is stored before the refetch, so both this request and any later
                // fetch from a picker use it.
                DayWeekMonth = "day";
                // Only the four known CurSelect values send a request. Each one resends the id
                // last picked for that kind, together with Cur_twodepartmentId.
                if (CurSelect == 0) {
                    getStatisticData(Cur_twodepartmentId, DayWeekMonth);
                } else if (CurSelect == 1) {
                    getDoctorStatisticData(Cur_twodepartmentId, Cur_doctorId, DayWeekMonth);
                } else if (CurSelect == 2) {
                    getUserStatisticData(Cur_twodepartmentId, Cur_huanzheId, DayWeekMonth);
                } else if (CurSelect == 3) {
                    GetMedicine(Cur_medicineId, DayWeekMonth);
                }
                break;
            case R.id.week:
                day.setBackgroundColor(Color.argb(0, 0, 0, 255));
                day.setTextColor(Color.WHITE);
                week.setBackgroundResource(R.drawable.corner_white);
                week.setTextColor(Color.BLUE);
                mouth.setBackgroundColor(Color.argb(0, 0, 0, 255));
                mouth.setTextColor(Color.WHITE);
                // Same refetch as the day case, with "week" as the period.
                DayWeekMonth = "week";
                if (CurSelect == 0) {
                    getStatisticData(Cur_twodepartmentId, DayWeekMonth);
                } else if (CurSelect == 1) {
                    getDoctorStatisticData(Cur_twodepartmentId, Cur_doctorId, DayWeekMonth);
                } else if (CurSelect == 2) {
                    getUserStatisticData(Cur_twodepartmentId, Cur_huanzheId, DayWeekMonth);
                } else if (CurSelect == 3) {
                    GetMedicine(Cur_medicineId, DayWeekMonth);
                }
                break;
            case R.id.mouth:
                day.setBackgroundColor(Color.argb(0, 0, 0, 255));
                day.setTextColor(Color.WHITE);
                week.setBackgroundColor(Color.argb(0, 0, 0, 255));
                week.setTextColor(Color.WHITE);
                mouth.setBackgroundResource(R.drawable.corner_white);
                mouth.setTextColor(Color.BLUE);
                // Same refetch as the day case, with "month" as the period.
                DayWeekMonth = "month";
                if (CurSelect == 0) {
                    getStatisticData(Cur_twodepartmentId, DayWeekMonth);
                } else if (CurSelect == 1) {
                    getDoctorStatisticData(Cur_twodepartmentId, Cur_doctorId, DayWeekMonth);
                } else if (CurSelect == 2) {
                    getUserStatisticData(Cur_twodepartmentId, Cur_huanzheId, DayWeekMonth);
                } else if (CurSelect == 3) {
                    GetMedicine(Cur_medicineId, DayWeekMonth);
                }
                break;
            // Switches to the line chart and redraws the series curisMoneyOrUser names, with no
            // request, so the values are those of the last response. An unknown curisMoneyOrUser
            // value redraws nothing, though the button styles still change.
            case R.id.chartline:
                //折线图
                chatbar.setBackgroundColor(Color.argb(0, 0, 0, 255));
                chatbar.setTextColor(Color.WHITE);
                chartline.setBackgroundResource(R.drawable.corner_white);
                chartline.setTextColor(Color.BLUE);
                // Kept in a field so every later fetch and menu pick also draws in this style.
                LineOrChat = 0;
                if (curisMoneyOrUser == 0) {
                    statistics(userdatalist, userslist, LineOrChat);
                } else if (curisMoneyOrUser == 1) {
                    statistics(moneydatalist, moneylist, LineOrChat);
                } else if (curisMoneyOrUser == 2) {
                    statistics(kucundatalist, kucunslist, LineOrChat);
                } else if (curisMoneyOrUser == 3) {
                    statistics(xiaoshoudatalist, xiaoshoulist, LineOrChat);
                } else if (curisMoneyOrUser == 4) {
                    statistics(doctor_users_datalist, doctor_users_list, LineOrChat);
                } else if (curisMoneyOrUser == 5) {
                    statistics(doctor_income_datalist, doctor_income_list, LineOrChat);
                } else if (curisMoneyOrUser == 6) {
                    statistics(users_datalist, users_list, LineOrChat);
                }
                break;
            // Same as the line case but with LineOrChat set to 1, so statistics fills the bar
            // chart and hides the line chart.
            case R.id.chatbar:
                //柱形图
                chatbar.setBackgroundResource(R.drawable.corner_white);
                chatbar.setTextColor(Color.BLUE);
                chartline.setBackgroundColor(Color.argb(0, 0, 0, 255));
                chartline.setTextColor(Color.WHITE);
                LineOrChat = 1;

                if (curisMoneyOrUser == 0) {
                    statistics(userdatalist, userslist, LineOrChat);
                } else if (curisMoneyOrUser == 1) {
                    statistics(moneydatalist, moneylist, LineOrChat);
                } else if (curisMoneyOrUser == 2) {
                    statistics(kucundatalist, kucunslist, LineOrChat);
                } else if (curisMoneyOrUser == 3) {
                    statistics(xiaoshoudatalist, xiaoshoulist, LineOrChat);
                } else if (curisMoneyOrUser == 4) {
                    statistics(doctor_users_datalist, doctor_users_list, LineOrChat);
                } else if (curisMoneyOrUser == 5) {
                    statistics(doctor_income_datalist, doctor_income_list, LineOrChat);
                } else if (curisMoneyOrUser == 6) {
                    statistics(users_datalist, users_list, LineOrChat);
                }

                break;
            // Opens the two-column department picker under lineone and sets CurSelect to 0
            // straight away. GetAllOneDeparts is started again, but the columns are built from
            // what mOneDepartmentList and mTwoDepartmentList already hold; its response refills
            // those lists in place.
            case R.id.spinner1_image:
            case R.id.spinner1_parent:
                //科室  1级菜单
                spinner1_image.setBackgroundResource(R.mipmap.uparay);
                GetAllOneDeparts(SharePreferenceUtil.getString(getActivity(), "hid"));
                v_popcity = LayoutInflater.from(getActivity()).inflate(R.layout.pop_departmentlist, null);
                // The true flag makes the window focusable. Together with outside touches, that
                // lets a tap outside close it, which runs the dismiss listener that restores the
                // down arrow.
                cpopupWindow = new PopupWindow(v_popcity, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                cpopupWindow.setTouchable(true);
                cpopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cpopupWindow.setOutsideTouchable(true);
                cpopupWindow.showAsDropDown(lineone);

                cpopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        spinner1_image.setBackgroundResource(R.mipmap.downimg);
                    }
                });
                OneDepartmentRecy = (ListView) v_popcity.findViewById(R.id.onedepartmentlist);

                TwoDepartmentRecy = (ListView) v_popcity.findViewById(R.id.twodepartmentlist);
                keshi_queding = v_popcity.findViewById(R.id.keshi_queding);
                CurSelect = 0;
                // Confirm applies the second-level row at cur_twodepart_select_dex. It stores that
                // row's id, reloads the doctor list for it, fetches the department statistics,
                // closes the picker and resets the doctor, patient and medicine labels to their
                // defaults in black.
                keshi_queding.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // If no second-level row was tapped since the last first-level change, the
                        // index is 0, so confirming straight away picks the first child shown.
                        Cur_twodepartmentId = mTwoDepartmentList.get(cur_twodepart_select_dex).getBigdepartmentid();
                        if (mTwoDepartmentList != null) {
                            getDoctors(mTwoDepartmentList.get(cur_twodepart_select_dex).getBigdepartmentid());
                            getStatisticData(Cur_twodepartmentId, DayWeekMonth);
                            cpopupWindow.dismiss();
                            Boolean isshowing = cpopupWindow.isShowing();
                            keshiid.setText(mTwoDepartmentList.get(cur_twodepart_select_dex).getBigdepartmentname());
                            yishengid.setText("医生");
                            huanzheid.setText("患者");
                            yaopinid.setText("药品");
                            yishengid.setTextColor(Color.BLACK);
                            huanzheid.setTextColor(Color.BLACK);
                            yaopinid.setTextColor(Color.BLACK);
                            // The breadcrumb uses CurOneDepartmentName as last set by opening the
                            // picker or by a first-level tap. Because CurItem becomes "科室", the
                            // department breadcrumb carries no person part.
                            CurTwoDepartmentName = mTwoDepartmentList.get(cur_twodepart_select_dex).getBigdepartmentname();
                            CurItem = "科室";
                            cur_select_totalitem.setText(CurOneDepartmentName + "-" + CurTwoDepartmentName + "-" + CurItem);
                            cur_select_totalitem_detail.setText(CurOneDepartmentName + "-" + CurTwoDepartmentName + "-" + CurItem);
                            CurSelect = 0;
                            tongjiorjiuzhenid.setText("就诊人数");

                        }
                    }
                });
                // The adapters are recreated each time the popup opens. Both columns start at
                // index 0: setMap gets 0, and the name fields are reset from entry 0. A list that
                // is still empty makes get(0) throw IndexOutOfBoundsException.
                oneDepartmentListAdapter = new OneDepartListViewAdapter(mOneDepartmentList, getActivity());
                OneDepartmentRecy.setAdapter(oneDepartmentListAdapter);
                oneDepartmentListAdapter.setMap(0);
                oneDepartmentListAdapter.notifyDataSetInvalidated();
                CurOneDepartmentName = mOneDepartmentList.get(0).getBigdepartmentname();
                // Picking a first-level row requests its children into mTwoDepartmentList and
                // resets the second-level index to 0, because positions in the old child list no
                // longer apply.
                OneDepartmentRecy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        getTwoLevelKeshi(mOneDepartmentList.get(position).getBigdepartmentid());
                        cur_twodepart_select_dex = 0;
                        oneDepartmentListAdapter.setMap(position);
                        oneDepartmentListAdapter.notifyDataSetInvalidated();
                        CurOneDepartmentName = mOneDepartmentList.get(position).getBigdepartmentname();

                    }
                });
                twoDepartmentListAdapter = new OneDepartListViewAdapter(mTwoDepartmentList, getActivity());
                TwoDepartmentRecy.setAdapter(twoDepartmentListAdapter);
                twoDepartmentListAdapter.setMap(0);
                twoDepartmentListAdapter.notifyDataSetInvalidated();
                CurTwoDepartmentName = mTwoDepartmentList.get(0).getBigdepartmentname();

                // Picking a second-level row records its index and id and updates the breadcrumbs
                // and item labels at once. No statistics are fetched until the confirm button is
                // pressed.
                TwoDepartmentRecy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        cur_twodepart_select_dex = position;
                        Cur_twodepartmentId = mTwoDepartmentList.get(position).getBigdepartmentid();

                        if (mTwoDepartmentList != null) {
                            Boolean isshowing = cpopupWindow.isShowing();
                            keshiid.setText(mTwoDepartmentList.get(position).getBigdepartmentname());
                            yishengid.setText("医生");
                            huanzheid.setText("患者");
                            yaopinid.setText("药品");

                            yishengid.setTextColor(Color.BLACK);
                            huanzheid.setTextColor(Color.BLACK);
                            yaopinid.setTextColor(Color.BLACK);

                            // setMap and notifyDataSetInvalidated get the tapped position, the
                            // same index confirm later reads through cur_twodepart_select_dex.
                            twoDepartmentListAdapter.setMap(position);
                            twoDepartmentListAdapter.notifyDataSetInvalidated();
                            CurTwoDepartmentName = mTwoDepartmentList.get(position).getBigdepartmentname();
                            CurItem = "科室";
                            cur_select_totalitem.setText(CurOneDepartmentName + "-" + CurTwoDepartmentName + "-" + CurItem);
                            cur_select_totalitem_detail.setText(CurOneDepartmentName + "-" + CurTwoDepartmentName + "-" + CurItem);
                            CurSelect = 0;
                            tongjiorjiuzhenid.setText("就诊人数");

                        }

                    }
                });

                break;

            // Closes any open kind popup, requests the doctors of Cur_twodepartmentId into
            // KindAdapterList and shows them in a three-column grid under spinner2_parent. Outside
            // touches do not close this popup, so it stays until a doctor is picked or another row
            // is tapped.
            case R.id.spinner2_image:
            case R.id.spinner2_parent:
                //医生

                if (v_KindWindow != null) {
                    v_KindWindow.dismiss();
                }

                spinner2_image.setBackgroundResource(R.mipmap.uparay);
                try {

                    getDoctors(Cur_twodepartmentId);
                    v_popkind = LayoutInflater.from(getActivity()).inflate(R.layout.pop_kind, null);
                    v_KindWindow = new PopupWindow(v_popkind, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    v_KindWindow.setTouchable(true);
                    v_KindWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    v_KindWindow.setOutsideTouchable(false);
                    v_KindWindow.setFocusable(false);
                    v_KindWindow.showAsDropDown(spinner2_parent);

                    v_KindWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            spinner2_image.setBackgroundResource(R.mipmap.downimg);
                        }
                    });
                    kindlistidRecycleView = v_popkind.findViewById(R.id.kindlistid);
                    kind_name = v_popkind.findViewById(R.id.kind_name);
                    kind_name.setText("医生");

                    // CurSelect becomes 1 as soon as the grid opens. A period button pressed
                    // before a pick therefore sends whatever Cur_doctorId an earlier pick left, or
                    // null.
                    CurSelect = 1;
                    GridLayoutManager layoutManagerlasthospital = new GridLayoutManager(getActivity(), 3);
                    layoutManagerlasthospital.setOrientation(GridLayoutManager.VERTICAL);
                    kindlistidRecycleView.setLayoutManager(layoutManagerlasthospital);
                    // The adapter wraps KindAdapterList itself, so getDoctors' response only has
                    // to refill that list and notify kindRecycleViewAdapter, which by then points
                    // at this adapter.
                    kindRecycleViewAdapter = new KindRecycleViewAdapter(KindAdapterList, getActivity(), "2");
                    kindlistidRecycleView.setAdapter(kindRecycleViewAdapter);

                    kindRecycleViewAdapter.setOnItemClickListener(new KindRecycleViewAdapter.OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {

                            // A pick stores the doctor id so period changes can resend it, and
                            // fetches type "4" data for it. It shows the name in the breadcrumbs
                            // and in yishengid in grey, while the patient and medicine labels
                            // return to their defaults in black.
                            Cur_doctorId = KindAdapterList.get(position).getDoctorid();
                            v_KindWindow.dismiss();
                            getDoctorStatisticData(Cur_twodepartmentId, KindAdapterList.get(position).getDoctorid(), DayWeekMonth);
                            CurItem = "医生";
                            CurPerson = KindAdapterList.get(position).getDoctorName();
                            cur_select_totalitem.setText(CurOneDepartmentName + "-" + CurTwoDepartmentName + "-" + CurItem + "-" + CurPerson);
                            cur_select_totalitem_detail.setText(CurOneDepartmentName + "-" + CurTwoDepartmentName + "-" + CurItem + "-" + CurPerson);
                            CurSelect = 1;

                            // Resets the menu label to the series that getDoctorStatisticData
                            // draws first.
                            tongjiorjiuzhenid.setText("就诊人数");
                            yishengid.setText(CurPerson);
                            huanzheid.setText("患者");
                            yaopinid.setText("药品");
                            yishengid.setTextColor(Color.parseColor("#ff9b9b9b"));
                            huanzheid.setTextColor(Color.BLACK);
                            yaopinid.setTextColor(Color.BLACK);

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            // Same flow as the doctor picker, with getUserList filling the grid and CurSelect set
            // to 2. This popup is also anchored under spinner2_parent.
            case R.id.spinner3_image:
            case R.id.spinner3_parent:
                //患者

                if (v_KindWindow != null) {
                    v_KindWindow.dismiss();
                }

                spinner3_image.setBackgroundResource(R.mipmap.uparay);

                getUserList(Cur_twodepartmentId);

                try {
                    v_popkind = LayoutInflater.from(getActivity()).inflate(R.layout.pop_kind, null);
                    v_KindWindow = new PopupWindow(v_popkind, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    v_KindWindow.setTouchable(true);
                    v_KindWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    v_KindWindow.setOutsideTouchable(false);
                    v_KindWindow.setFocusable(false);
                    v_KindWindow.showAsDropDown(spinner2_parent);

                    v_KindWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            spinner3_image.setBackgroundResource(R.mipmap.downimg);
                        }
                    });
                    kindlistidRecycleView = v_popkind.findViewById(R.id.kindlistid);
                    kind_name = v_popkind.findViewById(R.id.kind_name);
                    kind_name.setText("患者");
                    CurSelect = 2;
                    GridLayoutManager layoutManagerlasthospital = new GridLayoutManager(getActivity(), 3);
                    layoutManagerlasthospital.setOrientation(GridLayoutManager.VERTICAL);
                    kindlistidRecycleView.setLayoutManager(layoutManagerlasthospital);
                    kindRecycleViewAdapter = new KindRecycleViewAdapter(KindAdapterList, getActivity(), "2");
                    kindlistidRecycleView.setAdapter(kindRecycleViewAdapter);

                    kindRecycleViewAdapter.setOnItemClickListener(new KindRecycleViewAdapter.OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {

                            // The patient id is sent under the "doctorid" key by
                            // getUserStatisticData. The menu label becomes "缴费", the one series a
                            // type "2" response produces.
                            Cur_huanzheId = KindAdapterList.get(position).getDoctorid();
                            getUserStatisticData(Cur_twodepartmentId, KindAdapterList.get(position).getDoctorid(), DayWeekMonth);
                            v_KindWindow.dismiss();
                            CurItem = "患者";
                            CurPerson = KindAdapterList.get(position).getDoctorName();
                            cur_select_totalitem.setText(CurOneDepartmentName + "-" + CurTwoDepartmentName + "-" + CurItem + "-" + CurPerson);
                            cur_select_totalitem_detail.setText(CurOneDepartmentName + "-" + CurTwoDepartmentName + "-" + CurItem + "-" + CurPerson);

                            CurSelect = 2;
                            tongjiorjiuzhenid.setText("缴费");
                            yishengid.setText("医生");
                            huanzheid.setText(CurPerson);
                            yaopinid.setText("药品");
                            yishengid.setTextColor(Color.BLACK);
                            huanzheid.setTextColor(Color.parseColor("#ff9b9b9b"));
                            yaopinid.setTextColor(Color.BLACK);

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Same flow again for medicines. GetMedicineList loads the hospital's whole medicine
            // list rather than one department's. A pick runs GetMedicine and labels the menu
            // "药品库存".
            case R.id.spinner4_image:
            case R.id.spinner4_parent:
                //药品
                if (v_KindWindow != null) {
                    v_KindWindow.dismiss();
                }

                spinner4_image.setBackgroundResource(R.mipmap.uparay);
                GetMedicineList();

                try {
                    v_popkind = LayoutInflater.from(getActivity()).inflate(R.layout.pop_kind, null);
                    v_KindWindow = new PopupWindow(v_popkind, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    v_KindWindow.setTouchable(true);
                    v_KindWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    v_KindWindow.setOutsideTouchable(false);
                    v_KindWindow.setFocusable(false);
                    v_KindWindow.showAsDropDown(spinner2_parent);

                    v_KindWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            spinner4_image.setBackgroundResource(R.mipmap.downimg);
                        }
                    });
                    kindlistidRecycleView = v_popkind.findViewById(R.id.kindlistid);
                    kind_name = v_popkind.findViewById(R.id.kind_name);
                    kind_name.setText("药品");
                    CurSelect = 3;
                    GridLayoutManager layoutManagerlasthospital = new GridLayoutManager(getActivity(), 3);
                    layoutManagerlasthospital.setOrientation(GridLayoutManager.VERTICAL);

                    kindlistidRecycleView.setLayoutManager(layoutManagerlasthospital);
                    kindRecycleViewAdapter = new KindRecycleViewAdapter(KindAdapterList, getActivity(), "2");
                    kindlistidRecycleView.setAdapter(kindRecycleViewAdapter);

                    kindRecycleViewAdapter.setOnItemClickListener(new KindRecycleViewAdapter.OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {


                            // Stored so the period buttons can resend the medicine while CurSelect
                            // stays 3.
                            Cur_medicineId = KindAdapterList.get(position).getDoctorid();
                            GetMedicine(KindAdapterList.get(position).getDoctorid(), DayWeekMonth);
                            v_KindWindow.dismiss();
                            CurItem = "药品";
                            CurPerson = KindAdapterList.get(position).getDoctorName();
                            cur_select_totalitem.setText(CurOneDepartmentName + "-" + CurTwoDepartmentName + "-" + CurItem + "-" + CurPerson);
                            cur_select_totalitem_detail.setText(CurOneDepartmentName + "-" + CurTwoDepartmentName + "-" + CurItem + "-" + CurPerson);
                            CurSelect = 3;
                            tongjiorjiuzhenid.setText("药品库存");

                            yishengid.setText("医生");
                            huanzheid.setText("患者");
                            yaopinid.setText(CurPerson);
                            yishengid.setTextColor(Color.BLACK);
                            huanzheid.setTextColor(Color.BLACK);
                            yaopinid.setTextColor(Color.parseColor("#ff9b9b9b"));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Opens a small menu under tongjiorjiuzhenid whose two entries depend on CurSelect.
            // Choosing an entry redraws a stored series without any request and copies the entry's
            // text into tongjiorjiuzhenid.
            case R.id.spinner5_image:
            case R.id.spinner5_parent:
                //菜单  弹出一个新的窗口
                if (v_KindWindow != null) {
                    v_KindWindow.dismiss();
                }

                spinner5_image.setBackgroundResource(R.mipmap.upblueimg);
                try {
                    // The menu is WRAP_CONTENT wide and closes on outside touches, unlike the kind
                    // grids. Its dismiss listener restores the blue down arrow.
                    v_popkind = LayoutInflater.from(getActivity()).inflate(R.layout.pop_menu, null);
                    v_KindWindow = new PopupWindow(v_popkind, ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, true);

                    v_KindWindow.setTouchable(true);
                    v_KindWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    v_KindWindow.setOutsideTouchable(true);
                    v_KindWindow.showAsDropDown(tongjiorjiuzhenid);

                    v_KindWindow.setFocusable(false);


                    // line_fenge is rebound here to the divider inside the menu, replacing the
                    // view initViews bound from the main layout.
                    firstitem = (TextView) v_popkind.findViewById(R.id.firstitem);
                    seconditem = (TextView) v_popkind.findViewById(R.id.seconditem);
                    line_fenge = (ImageView) v_popkind.findViewById(R.id.line_fenge);


                    // CurSelect 0 and 1 offer "就诊人数" plus an income entry, and 3 offers "药品库存" and
                    // "销售额". For 2 only the first entry is usable, because the second is squeezed
                    // to zero height together with its divider.
                    if (CurSelect == 0) {
                        seconditem.setVisibility(View.VISIBLE);
                        line_fenge.setVisibility(View.VISIBLE);
                        firstitem.setText("就诊人数");
                        seconditem.setText("科室收入");
                    } else if (CurSelect == 1) {
                        seconditem.setVisibility(View.VISIBLE);
                        line_fenge.setVisibility(View.VISIBLE);
                        firstitem.setText("就诊人数");
                        seconditem.setText("医生收入");
                    } else if (CurSelect == 2) {
                        firstitem.setText("缴费");
                        seconditem.setText("ddd");
                        seconditem.setHeight(0);
                        line_fenge.setMaxHeight(0);

                    } else if (CurSelect == 3) {
                        seconditem.setVisibility(View.VISIBLE);
                        line_fenge.setVisibility(View.VISIBLE);
                        firstitem.setText("药品库存");
                        seconditem.setText("销售额");
                    }

                    // The first entry draws series 0 for departments, 4 for doctors or 2 for
                    // medicines. For patients it only closes the menu and relabels it, since the
                    // patient series is reached through the second entry.
                    firstitem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            if (CurSelect == 0) {  //科室   -- 就诊人数
                                statistics(userdatalist, userslist, LineOrChat);
                                // Recording the series lets the chart-type buttons redraw this
                                // same series later.
                                curisMoneyOrUser = 0;

                            } else if (CurSelect == 1) {          //医生  -- 就诊人数
                                statistics(doctor_users_datalist, doctor_users_list, LineOrChat);
                                curisMoneyOrUser = 4;
                            } else if (CurSelect == 2) {          //患者
                            } else if (CurSelect == 3) {
                                statistics(kucundatalist, kucunslist, LineOrChat);
                                curisMoneyOrUser = 2;
                            }
                            v_KindWindow.dismiss();
                            tongjiorjiuzhenid.setText(firstitem.getText());
                        }
                    });
                    // The second entry draws series 1, 5, 6 or 3 by CurSelect. For example, with
                    // CurSelect 3 it draws xiaoshoudatalist against xiaoshoulist and sets
                    // curisMoneyOrUser to 3.
                    seconditem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (CurSelect == 0) {          //科室
                                statistics(moneydatalist, moneylist, LineOrChat);
                                curisMoneyOrUser = 1;
                            } else if (CurSelect == 1) {          //医生
                                statistics(doctor_income_datalist, doctor_income_list, LineOrChat);
                                curisMoneyOrUser = 5;
                            } else if (CurSelect == 2) {          //患者
                                statistics(users_datalist, users_list, LineOrChat);
                                curisMoneyOrUser = 6;
                            } else if (CurSelect == 3) {          //药品
                                statistics(xiaoshoudatalist, xiaoshoulist, LineOrChat);
                                curisMoneyOrUser = 3;
                            }
                            v_KindWindow.dismiss();
                            // The menu label follows the chosen entry, so it names what the chart
                            // shows.
                            tongjiorjiuzhenid.setText(seconditem.getText());
                        }
                    });
                    v_KindWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            spinner5_image.setBackgroundResource(R.mipmap.downblueimg);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            // Sends the search text for the active kind and second-level department. Sousuo's
            // response shows the matches in a new kind popup.
            case R.id.iv_sousuo:
                if (v_KindWindow != null) {
                    v_KindWindow.dismiss();
                }

                Sousuo(SharePreferenceUtil.getString(getActivity(), "hid"), Cur_twodepartmentId, editText_sousuo.getText().toString(), CurSelect);
                break;


        }
    }

    /**
     * Binds every view from the inflated layout. This must happen before initEvents attaches
     * listeners and before any response handler writes to these fields.
     */
    @Override
    protected void initViews() {
        spinner1_image = (ImageView) view.findViewById(R.id.spinner1_image);
        spinner2_image = (ImageView) view.findViewById(R.id.spinner2_image);
        spinner3_image = (ImageView) view.findViewById(R.id.spinner3_image);
        spinner4_image = (ImageView) view.findViewById(R.id.spinner4_image);
        spinner5_image = (ImageView) view.findViewById(R.id.spinner5_image);

        cur_select_totalitem = (TextView) view.findViewById(R.id.cur_select_totalitem);
        cur_select_totalitem_detail = (TextView) view.findViewById(R.id.cur_select_totalitem_detail);

        day = (TextView) view.findViewById(R.id.day);
        week = (TextView) view.findViewById(R.id.week);
        mouth = (TextView) view.findViewById(R.id.mouth);
        chartline = (TextView) view.findViewById(R.id.chartline);
        chatbar = (TextView) view.findViewById(R.id.chatbar);
        cost_detail = (XRecyclerView) view.findViewById(R.id.cost_detail);
        timeanditem_cost_statis = (TextView) view.findViewById(R.id.timeanditem_cost_statis);
        guahao_cost_statis = (TextView) view.findViewById(R.id.guahao_cost_statis);
        chufang_cost_statis = (TextView) view.findViewById(R.id.chufang_cost_statis);
        total_cost_statis = (TextView) view.findViewById(R.id.total_cost_statis);

        spinner1_parent = (LinearLayout) view.findViewById(R.id.spinner1_parent);
        spinner2_parent = (RelativeLayout) view.findViewById(R.id.spinner2_parent);
        spinner3_parent = (RelativeLayout) view.findViewById(R.id.spinner3_parent);
        spinner4_parent = (RelativeLayout) view.findViewById(R.id.spinner4_parent);
        spinner5_parent = (RelativeLayout) view.findViewById(R.id.spinner5_parent);

        keshiid = (TextView) view.findViewById(R.id.keshiid);
        yishengid = (TextView) view.findViewById(R.id.yishengid);
        huanzheid = (TextView) view.findViewById(R.id.huanzheid);
        yaopinid = (TextView) view.findViewById(R.id.yaopinid);
        lineone = (ImageView) view.findViewById(R.id.lineone);
        tongjiorjiuzhenid = (TextView) view.findViewById(R.id.tongjiorjiuzhenid);

        line_fenge = (ImageView) view.findViewById(R.id.line_fenge);

        iv_sousuo = (TextView) view.findViewById(R.id.iv_sousuo);
        editText_sousuo = (EditText) view.findViewById(R.id.editText_sousuo);
    }

    /**
     * Draws one series: mydatalist gives the x labels and myuserslist the values as numeric
     * strings, each parsed with Float.parseFloat. whattypechart 0 fills the line chart and hides
     * the bar chart, 1 does the reverse, and any other value changes neither. A null array in
     * either argument returns before anything is touched.
     */
    private void statistics(String[] mydatalist, String[] myuserslist, int whattypechart) {
        if (mydatalist == null || myuserslist == null) {
            return;
        }
        LineChart mLineChart = (LineChart) view.findViewById(R.id.lineChart);
        BarChart barChart = (BarChart) view.findViewById(R.id.barChart);
        // Tracks the largest value so the left axis runs from 0 up to it. For example, values "3",
        // "7", "5" give entries (0,3), (1,7) and (2,5), mymax_y 7 and an axis from 0 to 7. The
        // all-"0" arrays of the failure branches give an axis from 0 to 0.
        float mymax_y = 0;
        if (whattypechart == 0) {
            LineChart mLineChart2 = (LineChart) view.findViewById(R.id.lineChart);
            mLineChart2.setDrawBorders(false);

            mLineChart2.setDrawGridBackground(false);//不显示表格颜色

            List<Entry> entries = new ArrayList<>();
            // The loop runs over the label array's length but indexes the value array. Every
            // parser fills both arrays to the same length, so the indexes line up. A value that is
            // not a number throws NumberFormatException here.
            for (int i = 0; i < mydatalist.length; i++) {
                // turn your data into Entry objects
                entries.add(new Entry(i, Float.parseFloat(myuserslist[i])));
                if (mymax_y < Float.parseFloat(myuserslist[i])) {
                    mymax_y = Float.parseFloat(myuserslist[i]);
                }
            }
            LineDataSet dataSet = new LineDataSet(entries, "日期");
            LineData lineData = new LineData(dataSet);
            try {
                // setData is wrapped so that a chart refusing the data still lets the axes below
                // be configured and the visibility switched.
                mLineChart2.setData(lineData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            XAxis xAxis = mLineChart2.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            YAxis leftAxis = mLineChart2.getAxisLeft();
            YAxis rightAxis = mLineChart2.getAxisRight();
            // The minimum is pinned at 0, and mymax_y starts at 0, so the axis never extends below
            // zero even when every value is lower.
            leftAxis.setAxisMinimum(0);
            leftAxis.setAxisMaximum(mymax_y);
            rightAxis.setEnabled(false);
            mLineChart2.getDescription().setEnabled(false);
            // MyXFormatter gets the label array whose indexes match the entry x values 0 to n-1.
            // Granularity 1 and a label count of n ask for one label at each whole x.
            MyXFormatter xAxisFormatter = new MyXFormatter(mydatalist);
            xAxis.setDrawGridLines(false); //将此设置为true，控制此轴的网格线是否绘制在图表中
            xAxis.setGranularity(1f);
            xAxis.setLabelCount(mydatalist.length);
            xAxis.setValueFormatter(xAxisFormatter);
            // notifyDataSetChanged followed by invalidate makes the chart recompute from the new
            // data and redraw.
            mLineChart2.notifyDataSetChanged();
            mLineChart2.invalidate();


            // Only one chart is visible at a time; the two share the screen area and are switched
            // by visibility.
            barChart.setVisibility(View.INVISIBLE);
            mLineChart2.setVisibility(View.VISIBLE);


        } else if (whattypechart == 1) {
            barChart.setDrawBorders(false);
            List<BarEntry> entrysbar = new ArrayList<>();
            // Same parsing and maximum tracking as the line branch, building BarEntry objects
            // instead.
            for (int i = 0; i < mydatalist.length; i++) {
                // turn your data into Entry objects
                entrysbar.add(new BarEntry(i, Float.parseFloat(myuserslist[i])));
                if (mymax_y < Float.parseFloat(myuserslist[i])) {
                    mymax_y = Float.parseFloat(myuserslist[i]);
                }
            }


            BarDataSet barDataSet = new BarDataSet(entrysbar, "日期");
            BarData barData = new BarData(barDataSet);
            barChart.setData(barData); // set the data and list of lables into chart
            XAxis xAxisBar = barChart.getXAxis();
            xAxisBar.setPosition(XAxis.XAxisPosition.BOTTOM);
            YAxis leftAxis = barChart.getAxisLeft();
            YAxis rightAxis = barChart.getAxisRight();
            leftAxis.setAxisMinimum(0);
            leftAxis.setAxisMaximum(mymax_y);
            rightAxis.setEnabled(false);
            barChart.getDescription().setEnabled(false);
            MyXFormatter xAxisFormatterbar = new MyXFormatter(mydatalist);
            xAxisBar.setDrawGridLines(false); //将此设置为true，控制此轴的网格线是否绘制在图表中
            xAxisBar.setGranularity(1f);
            xAxisBar.setLabelCount(mydatalist.length);
            xAxisBar.setValueFormatter(xAxisFormatterbar);
            barChart.notifyDataSetChanged();
            barChart.invalidate();
            barChart.setVisibility(View.VISIBLE);
            // Hides the line chart with the reference fetched at the top, the same view the line
            // branch fetches again as mLineChart2.
            mLineChart.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each picker is opened both by its arrow image and by the row around it, which is why onClick
     * handles the ids in pairs.
     */
    @Override
    protected void initEvents() {
        day.setOnClickListener(this);
        week.setOnClickListener(this);
        mouth.setOnClickListener(this);
        chartline.setOnClickListener(this);
        chatbar.setOnClickListener(this);
        spinner1_image.setOnClickListener(this);
        spinner2_image.setOnClickListener(this);
        spinner3_image.setOnClickListener(this);
        spinner4_image.setOnClickListener(this);
        spinner5_image.setOnClickListener(this);
        spinner1_parent.setOnClickListener(this);
        spinner2_parent.setOnClickListener(this);
        spinner3_parent.setOnClickListener(this);
        spinner4_parent.setOnClickListener(this);
        spinner5_parent.setOnClickListener(this);
        iv_sousuo.setOnClickListener(this);


    }

    /**
     * Sets up the detail list with an initial adapter over statisticsListBeanList. Refresh and
     * load-more complete immediately without a request, so rows change only when a fetcher
     * installs a new adapter. Row clicks do nothing.
     */
    @Override
    protected void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        cost_detail.setLayoutManager(linearLayoutManager);
        cost_detail.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        cost_detail.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        cost_detail.setArrowImageView(R.mipmap.iconfont_downgrey);
        cost_detail.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                cost_detail.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                cost_detail.loadMoreComplete();
            }
        });
        adapter = new CostDetailAdapter(statisticsListBeanList, getActivity());
        cost_detail.setAdapter(adapter);
        adapter.setOnItemClickListener(new CostDetailAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
    }

    /**
     * Requests type "1" department statistics for the current period. The department sent is the
     * field Cur_twodepartmentId; every caller passes that same field as twodepartmentid. A result
     * of "2000" brings three arrays: "users" and "money" become chart series 0 and 1, and "list"
     * becomes the detail rows.
     */
    private void getStatisticData(String twodepartmentid, String datetime) {
        String url = "https://203.0.113.10/api/count/tong";
        Map<String, Object> map = new HashMap<>();
        map.put("hospitalid", SharePreferenceUtil.getString(getActivity(), "hid"));
        map.put("departmentid", Cur_twodepartmentId);
        map.put("datetime", datetime);
        map.put("type", "1");
        XUtil.Post(url, map, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // Any other result code goes to the branch that draws a single zero point. A
                    // response lacking "result" or any of the three arrays throws, and the catch
                    // below leaves chart and list unchanged.
                    if (obj.getString("result").equals("2000")) {
                        JSONArray usersjsonArray = obj.getJSONArray("users");
                        JSONArray moneyjsonArray = obj.getJSONArray("money");
                        JSONArray listjsonArray = obj.getJSONArray("list");
                        userdatalist = new String[usersjsonArray.length()];
                        userslist = new String[usersjsonArray.length()];

                        for (int i = 0; i < usersjsonArray.length(); i++) {
                            // Each "time" is split on "-", and parts 1 and 2 are joined with a
                            // dot, so a value shaped YYYY-MM-DD becomes the label "MM.DD". A time
                            // with fewer than three parts throws ArrayIndexOutOfBoundsException,
                            // which the surrounding catch absorbs before anything is drawn.
                            String[] timelist = usersjsonArray.getJSONObject(i).getString("time").split("-");
                            userdatalist[i] = timelist[1] + "." + timelist[2];
                            userslist[i] = usersjsonArray.getJSONObject(i).getString("user_count");

                        }

                        moneydatalist = new String[moneyjsonArray.length()];
                        moneylist = new String[moneyjsonArray.length()];

                        for (int i = 0; i < moneyjsonArray.length(); i++) {
                            String[] timelist = moneyjsonArray.getJSONObject(i).getString("time").split("-");
                            moneydatalist[i] = timelist[1] + "." + timelist[2];
                            moneylist[i] = moneyjsonArray.getJSONObject(i).getString("total_cost");

                        }
                        // Detail rows replace the previous ones in statisticsListBeanList, the
                        // list the doctor and patient fetches also fill.
                        statisticsListBeanList.clear();
                        for (int i = 0; i < listjsonArray.length(); i++) {

                            StatisticsListBean statisticsBean = new StatisticsListBean();
                            statisticsBean.setTime(listjsonArray.getJSONObject(i).getString("time"));
                            statisticsBean.setChufang_cost(listjsonArray.getJSONObject(i).getString("chufang_cost"));
                            statisticsBean.setRegistration_cost(listjsonArray.getJSONObject(i).getString("registration_cost"));
                            statisticsBean.setZong_cost(listjsonArray.getJSONObject(i).getString("zong_cost"));

                            statisticsListBeanList.add(statisticsBean);
                        }

                        // Series 0 is drawn and recorded, which matches the "就诊人数" menu label the
                        // callers set. The chart style comes from LineOrChat.
                        statistics(userdatalist, userslist, LineOrChat);
                        curisMoneyOrUser = 0;
                        // The old adapter is notified first. Then a new adapter over the refilled
                        // list is installed, and that is what switches the detail list back from
                        // statisticsList after a medicine or failed fetch.
                        adapter.notifyDataSetChanged();//更新适配器，使得直接显示最新数据
                        spinner3_cur_select_item = 0;
                        adapter = new CostDetailAdapter(statisticsListBeanList, getActivity());
                        cost_detail.setAdapter(adapter);
                    } else {
                        // One-element arrays with an empty label and "0" keep statistics drawing a
                        // single zero point; null arrays would make it return early and leave the
                        // old chart up.
                        moneydatalist = new String[1];
                        moneylist = new String[1];
                        moneydatalist[0] = "";
                        moneylist[0] = "0";
                        userdatalist = new String[1];
                        userslist = new String[1];
                        userdatalist[0] = "";
                        userslist[0] = "0";
                        statistics(userdatalist, userslist, LineOrChat);
                        curisMoneyOrUser = 0;
                        adapter.notifyDataSetChanged();//更新适配器，使得直接显示最新数据
                        // statisticsList is emptied and shown, so after a failure the detail list
                        // is empty while statisticsListBeanList keeps its earlier rows.
                        statisticsList.clear();

                        adapter = new CostDetailAdapter(statisticsList, getActivity());
                        cost_detail.setAdapter(adapter);
                        Toast.makeText(getActivity(), "暂无该科室统计数据", Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }


            @Override
            public void onCancelled(CancelledException cex) {

            }


            // Runs after both success and failure. The dialog exists here because onStarted
            // created it before the request began.
            @Override
            public void onFinished() {
                progressDialog.dismiss();
            }


            @Override
            public void onWaiting() {

            }

            // Creates the shared dialog on first use. show is then called whether or not the
            // dialog was just created, so a dialog hidden by an earlier request reappears.
            @Override
            public void onStarted() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage("正在加载...");
                    progressDialog.show();
                }
                progressDialog.show();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }
        });
    }

    /**
     * Loads the first-level departments and their nested second-level lists for hospitalID. It
     * fills mOneDepartmentList and the name maps, chooses the default second-level department on
     * the first successful load, and asks getTwoLevelKeshi for the first department's children.
     * Its onStarted only creates the shared dialog and does not show it.
     */
    private void GetAllOneDeparts(String hospitalID) {
        String url = "https://203.0.113.10/api/home/hospitalinfo";
        Map<String, Object> map = new HashMap<>();
        map.put("hospitalid", hospitalID);
        XUtil.Post(url, map, new Callback.ProgressCallback<String>() {


            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage("正在加载...");
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }


            @Override
            public void onSuccess(String result) {
                Log.e("allfamily", result);
                try {
                    JSONObject object = new JSONObject(result);

                    String result1 = object.getString("result");
                    String message = object.getString("message");
                    // "data" arrives as a string holding a JSON object and is parsed a second time
                    // below.
                    String datastr = object.getString("data");
                    if ("2000".equals(result1)) {
                        JSONObject data = new JSONObject(datastr);
                        // Both "content" and "header" must be present. A missing key throws
                        // JSONException, and the outer catch drops the whole response.
                        String content = data.getString("content");
                        String header = data.getString("header");

                        JSONArray jsonArray = data.getJSONArray("content");
                        // The list is cleared in place so that adapters already built over it keep
                        // pointing at the refilled rows.
                        if (mOneDepartmentList != null) {
                            mOneDepartmentList.clear();
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            HospitalInfoBean hospitalbean = new HospitalInfoBean();
                            hospitalbean.setBigdepartmentid(jsonArray.getJSONObject(i).getString("bigdepartmentid"));
                            hospitalbean.setBigdepartmentname(jsonArray.getJSONObject(i).getString("bigdepartmentname"));
                            OneDeparts.add(jsonArray.getJSONObject(i).getString("bigdepartmentname"));

                            try {
                                JSONArray list = null;
                                // getString throws when "list" is absent. A department without
                                // children then skips this block through the inner catch and is
                                // still added below with no children mapped.
                                if (jsonArray.getJSONObject(i).getString("list") != null) {

                                    ArrayList<StatisticsListBean> mTwoDeparmentList = new ArrayList<>();
                                    list = jsonArray.getJSONObject(i).getJSONArray("list");
                                    ArrayList<String> TwoDeparts = new ArrayList<>();

                                    for (int j = 0; j < list.length(); j++) {
                                        StatisticsListBean hospitalbean1 = new StatisticsListBean();
                                        TwoDeparts.add(list.getJSONObject(j).getString("department"));
                                        TwoDepartsMap.put(list.getJSONObject(j).getString("department"), list.getJSONObject(j).getString("id"));
                                        // 首次加载时默认选中第一个二级科室
                                        if (!hasinit) {
                                            // This runs on the first child of the first department
                                            // that has any children, because hasinit is set right
                                            // after. An empty first list moves the default to the
                                            // next department with children.
                                            Cur_twodepartmentId = list.getJSONObject(0).getString("id");
                                            getStatisticData(Cur_twodepartmentId, DayWeekMonth);
                                            keshiid.setText(list.getJSONObject(0).getString("department"));
                                            hasinit = true;
                                        }
                                    }
                                    // The first-level name keys the second-level names. A repeated
                                    // first-level name keeps only the last list.
                                    OneTwoDepartsMap.put(jsonArray.getJSONObject(i).getString("bigdepartmentname"), TwoDeparts);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            mOneDepartmentList.add(hospitalbean);
                            // Runs once per first-level entry, each time with entry 0's id. The
                            // second-level column therefore ends up holding the first department's
                            // children, matching the index 0 the picker selects on opening.
                            getTwoLevelKeshi(mOneDepartmentList.get(0).getBigdepartmentid());
                        }
                        oneDepartmentListAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }


            @Override
            public void onCancelled(CancelledException cex) {
                // Cancelling the load also hides the shared dialog, as onFinished does.
                progressDialog.dismiss();
            }


            @Override
            public void onFinished() {
                progressDialog.dismiss();
            }
        });
    }


    /**
     * Replaces mTwoDepartmentList with the second-level departments of departmentid. Any other
     * result code shows the server's message as a toast. onStarted is empty, so this request never
     * shows the dialog, but onFinished still dismisses the shared one and can hide it while
     * another request runs.
     */
    private void getTwoLevelKeshi(String departmentid) {
        String url = "https://203.0.113.10/api/department/twodepart";
        Map<String, Object> map = new HashMap<>();
        map.put("departmentid", departmentid);
        String UrlParm = "&departmentid=" + departmentid;
        XUtil.Post(url, map, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }

            @Override
            public void onSuccess(String result) {
                Log.e("keshi", result);
                try {
                    JSONObject object = new JSONObject(result);

                    String result1 = object.getString("result");
                    String message = object.getString("message");
                    String datastr = object.getString("data");
                    if ("2000".equals(result1)) {
                        JSONObject data = new JSONObject(datastr);
                        // "data" must hold "list". It is read once as a string and again as an
                        // array, and a missing key throws before the old rows are cleared.
                        String content = data.getString("list");

                        JSONArray twodepartArray = data.getJSONArray("list");
                        if (mTwoDepartmentList != null) {
                            mTwoDepartmentList.clear();
                        }
                        for (int i = 0; i < twodepartArray.length(); i++) {
                            HospitalInfoBean hospitalInfoBean = new HospitalInfoBean();


                            hospitalInfoBean.setBigdepartmentname(twodepartArray.getJSONObject(i).getString("department"));
                            hospitalInfoBean.setBigdepartmentid(twodepartArray.getJSONObject(i).getString("id"));
                            mTwoDepartmentList.add(hospitalInfoBean);
                        }
                        // When this follows a first-level tap, twoDepartmentListAdapter is the
                        // second column of the open picker, so the new children appear in place.
                        twoDepartmentListAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
            }


            @Override
            public void onCancelled(CancelledException cex) {
                progressDialog.dismiss();
            }


            @Override
            public void onFinished() {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Loads the doctors of departmentid into KindAdapterList and DoctorsMap. The list is cleared
     * and the grid notified before the request, so an open grid empties at once rather than
     * showing the previous kind's rows until the response arrives. The response is read without
     * checking "result", and a response with no "data" array leaves the list empty.
     */
    private void getDoctors(String departmentid) {
        String url = "https://203.0.113.10/api/department/detail";
        Map<String, Object> map = new HashMap<>();
        map.put("hospitalid", SharePreferenceUtil.getString(getActivity(), "hid"));
        map.put("departmentid", departmentid);

        if (KindAdapterList != null) {
            KindAdapterList.clear();
            if (kindRecycleViewAdapter != null) {
                kindRecycleViewAdapter.notifyDataSetChanged();
            }
        }

        XUtil.Post(url, map, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("keshiinfo", result);
                try {
                    JSONObject obj = new JSONObject(result);
                    // Cleared again inside the response, because another list load may have
                    // refilled the shared list while this request was pending.
                    JSONArray dataArray = obj.getJSONArray("data");
                    if (KindAdapterList != null) {
                        KindAdapterList.clear();
                    }
                    for (int i = 0; i < dataArray.length(); i++) {
                        FamilyJieShaoBean familyJieShaoBean = new FamilyJieShaoBean();
                        familyJieShaoBean.setDoctorName(dataArray.getJSONObject(i).getString("doctorname"));
                        familyJieShaoBean.setDoctorid(dataArray.getJSONObject(i).getString("doctorid"));
                        KindAdapterList.add(familyJieShaoBean);
                    }
                    kindRecycleViewAdapter.notifyDataSetChanged();
                    // DoctorsMap is filled in a second pass over the same array, after the grid
                    // has been notified.
                    for (int i = 0; i < dataArray.length(); i++) {
                        DoctorsMap.put(dataArray.getJSONObject(i).getString("doctorname"), dataArray.getJSONObject(i).getString("doctorid"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                progressDialog.dismiss();
            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage("正在加载...");
                    progressDialog.show();
                }
                progressDialog.show();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }
        });
    }

    /**
     * Requests type "3" statistics for one medicine in the current second-level department; a null
     * medicineid (no pick yet) is left out of the request.
     */
    private void GetMedicine(String medicineid, String datetime) {
        // Parses "kucun" (quantity) and "xiaoshou" (zong_cost) into series 2 and 3 and "list" into
        // statisticsList, then draws series 2. The period and department are taken from the fields
        // and arguments the same way as in the other fetchers.
        String url = "https://203.0.113.10/api/count/tong";
        Map<String, Object> map = new HashMap<>();
        map.put("hospitalid",  SharePreferenceUtil.getString(getActivity(), "hid"));
        map.put("departmentid", Cur_twodepartmentId);
        map.put("medicineid", medicineid);
        map.put("datetime", datetime);
        map.put("type", "3");

        XUtil.Post(url, map, new Callback.ProgressCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);

                    // As in getStatisticData, any result other than "2000" goes to the single-zero
                    // branch, and missing arrays throw into the catch.
                    if (obj.getString("result").equals("2000")) {
                        JSONArray kucunjsonArray = obj.getJSONArray("kucun");
                        JSONArray xiaoshoujsonArray = obj.getJSONArray("xiaoshou");
                        JSONArray listjsonArray = obj.getJSONArray("list");
                        kucundatalist = new String[kucunjsonArray.length()];
                        kucunslist = new String[kucunjsonArray.length()];

                        for (int i = 0; i < kucunjsonArray.length(); i++) {
                            String[] timelist = kucunjsonArray.getJSONObject(i).getString("time").split("-");
                            kucundatalist[i] = timelist[1] + "." + timelist[2];
                            kucunslist[i] = kucunjsonArray.getJSONObject(i).getString("quantity");
                        }

                        xiaoshoudatalist = new String[xiaoshoujsonArray.length()];
                        xiaoshoulist = new String[xiaoshoujsonArray.length()];

                        for (int i = 0; i < xiaoshoujsonArray.length(); i++) {
                            String[] timelist = xiaoshoujsonArray.getJSONObject(i).getString("time").split("-");
                            xiaoshoudatalist[i] = timelist[1] + "." + timelist[2];
                            xiaoshoulist[i] = xiaoshoujsonArray.getJSONObject(i).getString("zong_cost");
                        }

                        // Medicine rows, which carry quantity, number and zong_cost, go to
                        // statisticsList. The adapter installed below over that list is what the
                        // detail view then shows.
                        statisticsList.clear();
                        for (int i = 0; i < listjsonArray.length(); i++) {

                            StatisticsListBean statisticsBean = new StatisticsListBean();
                            statisticsBean.setTime(listjsonArray.getJSONObject(i).getString("time"));
                            statisticsBean.setQuantity(listjsonArray.getJSONObject(i).getString("quantity"));
                            statisticsBean.setNumber(listjsonArray.getJSONObject(i).getString("number"));
                            statisticsBean.setZong_cost(listjsonArray.getJSONObject(i).getString("zong_cost"));

                            statisticsList.add(statisticsBean);
                        }

                        statistics(kucundatalist, kucunslist, LineOrChat);
                        curisMoneyOrUser = 2;

                        adapter.notifyDataSetChanged();//更新适配器，使得直接显示最新数据
                        // Marks the detail rows as medicine rows, with 2 here as opposed to
                        // CurSelect's 3.
                        spinner3_cur_select_item = 2;
                        adapter = new CostDetailAdapter(statisticsList, getActivity());
                        cost_detail.setAdapter(adapter);
                    } else {

                        // Only the series on screen is reset to one zero point. xiaoshoudatalist
                        // and xiaoshoulist keep whatever an earlier response left in them.
                        kucundatalist = new String[1];
                        kucunslist = new String[1];
                        kucundatalist[0] = "";
                        kucunslist[0] = "0";
                        statistics(kucundatalist, kucunslist, LineOrChat);
                        curisMoneyOrUser = 2;
                        adapter.notifyDataSetChanged();//更新适配器，使得直接显示最新数据
                        statisticsList.clear();

                        adapter = new CostDetailAdapter(statisticsList, getActivity());
                        cost_detail.setAdapter(adapter);

                        Toast.makeText(getActivity(), "暂无该药品统计数据", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                progressDialog.dismiss();
            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage("正在加载...");
                    progressDialog.show();
                }
                progressDialog.show();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }
        });
    }

    /**
     * Loads every medicine of the hospital into KindAdapterList and MedicineMap for the medicine
     * picker. "data" is a string holding an object whose "medicine" array is read. Other result
     * codes leave the grid empty, since the list was cleared before the request.
     */
    private void GetMedicineList() {

        String url = "https://203.0.113.10/api/hospital/medicine";
        Map<String, Object> map = new HashMap<>();
        map.put("hospitalid",  SharePreferenceUtil.getString(getActivity(), "hid"));
        if (KindAdapterList != null) {
            KindAdapterList.clear();
            if (kindRecycleViewAdapter != null) {
                kindRecycleViewAdapter.notifyDataSetChanged();
            }
        }
        XUtil.Post(url, map, new Callback.ProgressCallback<String>() {


            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    String data = obj.getString("data");


                    if (obj.getString("result").equals("2000")) {
                        // Parsing "data" a second time turns the string into an object, and a
                        // missing "medicine" array throws into the catch below.
                        JSONArray medicinejsonArray = new JSONObject(data).getJSONArray("medicine");

                        if (KindAdapterList != null) {
                            KindAdapterList.clear();
                        }
                            for (int i = 0; i < medicinejsonArray.length(); i++) {
                                FamilyJieShaoBean familyJieShaoBean = new FamilyJieShaoBean();
                                familyJieShaoBean.setDoctorName(medicinejsonArray.getJSONObject(i).getString("name"));
                                familyJieShaoBean.setDoctorid(medicinejsonArray.getJSONObject(i).getString("id"));

                                MedicineMap.put(medicinejsonArray.getJSONObject(i).getString("name"), medicinejsonArray.getJSONObject(i).getString("id"));
                                KindAdapterList.add(familyJieShaoBean);
                            }
                        // Notifies the grid adapter of the popup opened in the same click, which
                        // wraps this same list.
                        kindRecycleViewAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                progressDialog.dismiss();
            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage("正在加载...");
                    progressDialog.show();
                }
                progressDialog.show();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }
        });
    }

    /**
     * 获取医生统计数据
     *
     * @param doctorid
     * @param datetime
     */
    private void getDoctorStatisticData(String twodepartmentid, String doctorid, String datetime) {
        // Type "4" request for one doctor in the current second-level department. "users" becomes
        // series 4, "income" (registration_cost) becomes series 5, and "list" becomes the detail
        // rows. This fetcher installs the new adapter before drawing; the two steps touch
        // different views.
        String url = "https://203.0.113.10/api/count/tong";
        Map<String, Object> map = new HashMap<>();
        map.put("hospitalid", SharePreferenceUtil.getString(getActivity(), "hid"));
        map.put("departmentid", Cur_twodepartmentId);
        map.put("doctorid", doctorid);
        map.put("datetime", datetime);
        map.put("type", "4");
        XUtil.Post(url, map, new Callback.ProgressCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);

                    if (obj.getString("result").equals("2000")) {
                        JSONArray incomejsonArray = obj.getJSONArray("income");
                        JSONArray usersjsonArray = obj.getJSONArray("users");
                        JSONArray listjsonArray = obj.getJSONArray("list");


                        // Labels come from "time" as "MM.DD", the same way as in getStatisticData.
                        // The count field here is named "users" rather than "user_count".
                        doctor_users_datalist = new String[usersjsonArray.length()];
                        doctor_users_list = new String[usersjsonArray.length()];

                        for (int i = 0; i < usersjsonArray.length(); i++) {
                            String[] timelist = usersjsonArray.getJSONObject(i).getString("time").split("-");
                            doctor_users_datalist[i] = timelist[1] + "." + timelist[2];
                            doctor_users_list[i] = usersjsonArray.getJSONObject(i).getString("users");
                        }

                        doctor_income_datalist = new String[incomejsonArray.length()];
                        doctor_income_list = new String[incomejsonArray.length()];

                        for (int i = 0; i < incomejsonArray.length(); i++) {
                            String[] timelist = incomejsonArray.getJSONObject(i).getString("time").split("-");
                            doctor_income_datalist[i] = timelist[1] + "." + timelist[2];
                            doctor_income_list[i] = incomejsonArray.getJSONObject(i).getString("registration_cost");
                        }

                        statisticsListBeanList.clear();
                        for (int i = 0; i < listjsonArray.length(); i++) {

                            StatisticsListBean statisticsBean = new StatisticsListBean();
                            statisticsBean.setTime(listjsonArray.getJSONObject(i).getString("time"));
                            statisticsBean.setUsers(listjsonArray.getJSONObject(i).getString("users"));
                            statisticsBean.setRegistration_cost(listjsonArray.getJSONObject(i).getString("registration_cost"));
                            // zong_cost is filled from registration_cost as well, so a doctor
                            // row's total equals its registration cost.
                            statisticsBean.setZong_cost(listjsonArray.getJSONObject(i).getString("registration_cost"));

                            statisticsListBeanList.add(statisticsBean);
                        }

                        adapter.notifyDataSetChanged();//更新适配器，使得直接显示最新数据
                        // Marks the detail rows as doctor rows, with 1 here as in CurSelect.
                        spinner3_cur_select_item = 1;
                        adapter = new CostDetailAdapter(statisticsListBeanList, getActivity());
                        cost_detail.setAdapter(adapter);

                        statistics(doctor_users_datalist, doctor_users_list, LineOrChat);
                        curisMoneyOrUser = 4;
                    } else {

                        // Only the drawn users pair is reset. doctor_income_datalist and
                        // doctor_income_list keep whatever an earlier response left, and the
                        // menu's income entry would redraw them.
                        doctor_users_datalist = new String[1];
                        doctor_users_list = new String[1];
                        doctor_users_datalist[0] = "";
                        doctor_users_list[0] = "0";
                        statistics(doctor_users_datalist, doctor_users_list, LineOrChat);
                        curisMoneyOrUser = 4;
                        adapter.notifyDataSetChanged();//更新适配器，使得直接显示最新数据
                        statisticsList.clear();

                        adapter = new CostDetailAdapter(statisticsList, getActivity());
                        cost_detail.setAdapter(adapter);

                        Toast.makeText(getActivity(), "暂无该医生统计数据", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                progressDialog.dismiss();
            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage("正在加载...");
                    progressDialog.show();
                }
                progressDialog.show();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }
        });


    }

    /**
     * 获取患者统计数据
     *
     * @param userid
     * @param datetime
     */
    private void getUserStatisticData(String twodepartmentid, String userid, String datetime) {
        // Type "2" request for one patient, whose id travels under the "doctorid" key. Only the
        // "data" array is charted, as series 6 from zong_cost. The "list" rows carry chufang,
        // registration and total costs like the department rows.
        String url = "https://203.0.113.10/api/count/tong";
        Map<String, Object> map = new HashMap<>();
        map.put("hospitalid", SharePreferenceUtil.getString(getActivity(), "hid"));
        map.put("departmentid", Cur_twodepartmentId);
        map.put("doctorid", userid);
        map.put("datetime", datetime);
        map.put("type", "2");
        XUtil.Post(url, map, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);

                    if (obj.getString("result").equals("2000")) {
                        // The series array here is named "data", unlike the "users" and "money"
                        // arrays of type "1".
                        JSONArray usersjsonArray = obj.getJSONArray("data");
                        JSONArray listjsonArray = obj.getJSONArray("list");


                        users_datalist = new String[usersjsonArray.length()];
                        users_list = new String[usersjsonArray.length()];

                        for (int i = 0; i < usersjsonArray.length(); i++) {
                            String[] timelist = usersjsonArray.getJSONObject(i).getString("time").split("-");
                            users_datalist[i] = timelist[1] + "." + timelist[2];
                            users_list[i] = usersjsonArray.getJSONObject(i).getString("zong_cost");
                        }

                        statisticsListBeanList.clear();

                        for (int i = 0; i < listjsonArray.length(); i++) {
                            StatisticsListBean statisticsBean = new StatisticsListBean();
                            statisticsBean.setTime(listjsonArray.getJSONObject(i).getString("time"));
                            statisticsBean.setChufang_cost(listjsonArray.getJSONObject(i).getString("chufang_cost"));
                            statisticsBean.setRegistration_cost(listjsonArray.getJSONObject(i).getString("registration_cost"));
                            statisticsBean.setZong_cost(listjsonArray.getJSONObject(i).getString("zong_cost"));

                            statisticsListBeanList.add(statisticsBean);
                        }

                        statistics(users_datalist, users_list, LineOrChat);
                        curisMoneyOrUser = 6;

                        adapter.notifyDataSetChanged();//更新适配器，使得直接显示最新数据
                        // Marks the detail rows as patient rows, with 3 here as opposed to
                        // CurSelect's 2.
                        spinner3_cur_select_item = 3;
                        adapter = new CostDetailAdapter(statisticsListBeanList, getActivity());
                        cost_detail.setAdapter(adapter);
                    } else {

                        users_datalist = new String[1];
                        users_list = new String[1];
                        users_datalist[0] = "";
                        users_list[0] = "0";

                        // Draws one zero point, so the chart clearly shows no data rather than a
                        // previous patient's values.
                        statistics(users_datalist, users_list, LineOrChat);
                        curisMoneyOrUser = 6;
                        adapter.notifyDataSetChanged();//更新适配器，使得直接显示最新数据
                        statisticsList.clear();

                        adapter = new CostDetailAdapter(statisticsList, getActivity());
                        cost_detail.setAdapter(adapter);

                        Toast.makeText(getActivity(), "暂无该患者统计数据", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                progressDialog.dismiss();
            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage("正在加载...");
                    progressDialog.show();
                }
                progressDialog.show();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }
        });
    }

    /**
     * Loads the patients of twodepartmentid for the patient picker, storing name and id in the
     * shared bean list and in UsersMap. As with the other list loaders, the grid is emptied first,
     * and a result other than "2000" leaves it empty.
     */
    private void getUserList(String twodepartmentid) {
        String url = "https://203.0.113.10/api/hospital/user";
        Map<String, Object> map = new HashMap<>();
        map.put("hospitalid", SharePreferenceUtil.getString(getActivity(), "hid"));
        map.put("departmentid", twodepartmentid);

        if (KindAdapterList != null) {
            KindAdapterList.clear();
            if (kindRecycleViewAdapter != null) {
                kindRecycleViewAdapter.notifyDataSetChanged();
            }
        }


        XUtil.Post(url, map, new Callback.ProgressCallback<String>() {


            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);

                    // Rows are taken from "data", with "name" shown in the grid and "id" used
                    // later as the patient id for type "2" requests.
                    if (obj.getString("result").equals("2000")) {
                        JSONArray usersjsonArray = obj.getJSONArray("data");
                        if (KindAdapterList != null) {
                            KindAdapterList.clear();
                        }
                        for (int i = 0; i < usersjsonArray.length(); i++) {
                            FamilyJieShaoBean familyJieShaoBean = new FamilyJieShaoBean();
                            familyJieShaoBean.setDoctorName(usersjsonArray.getJSONObject(i).getString("name"));
                            familyJieShaoBean.setDoctorid(usersjsonArray.getJSONObject(i).getString("id"));

                            UsersMap.put(usersjsonArray.getJSONObject(i).getString("name"), usersjsonArray.getJSONObject(i).getString("id"));
                            KindAdapterList.add(familyJieShaoBean);

                        }
                        kindRecycleViewAdapter.notifyDataSetChanged();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                progressDialog.dismiss();
            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage("正在加载...");
                    progressDialog.show();
                }
                progressDialog.show();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }
        });
    }

    /**
     * Registered in onCreateView for a single action. onReceive ignores every broadcast, so the
     * registration has no visible effect on this screen.
     */
    public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };


    class ViewHolder {
        TextView itemText;
    }

    /**
     * Posts the keyword for the current kind and department and shows the matches in a new popup
     * that behaves like that kind's picker. CurSelect 1 is sent as type 4, the code
     * getDoctorStatisticData uses; 0, 2 and 3 go unchanged, as an int rather than the strings the
     * statistics requests send. For CurSelect 0 the response refills KindAdapterList but opens no
     * popup.
     */
    private void Sousuo(String hid, String departmentid, String keyword, int cur_select_type) {
        String url = "https://203.0.113.10/api/count/search";
        Map<String, Object> map = new HashMap<>();
        map.put("hospitalid", hid);
        map.put("departmentid", departmentid);
        map.put("keyword", keyword);
        // For example, searching while the doctor picker is active (CurSelect 1) sends type 4,
        // while the patient picker sends 2 and the medicine picker 3.
        if (cur_select_type == 1) {
            cur_select_type = 4;
        }
        map.put("type", cur_select_type);

        String UrlParm = "&departmentid=" + departmentid;
        XUtil.Post(url, map, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage("正在加载...");
                    progressDialog.show();
                }
                progressDialog.show();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }

            @Override
            public void onSuccess(String result) {
                Log.e("keshi", result);
                try {
                    JSONObject object = new JSONObject(result);

                    String result1 = object.getString("result");
                    String message = object.getString("message");
                    if ("2000".equals(result1)) {
                        String datastr = object.getString("data");
                        // Here "data" is a string holding a JSON array of matches, each with "id"
                        // and "name", unlike the object the other responses carry.
                        JSONArray data = new JSONArray(datastr);
                        if (KindAdapterList != null) {
                            KindAdapterList.clear();
                        }
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonObject = data.getJSONObject(i);
                            FamilyJieShaoBean familyJieShaoBean = new FamilyJieShaoBean();
                            familyJieShaoBean.setDoctorid(jsonObject.getString("id"));
                            familyJieShaoBean.setDoctorName(jsonObject.getString("name"));
                            KindAdapterList.add(familyJieShaoBean);

                        }

                        // Each branch rebuilds the kind popup with outside touches enabled, unlike
                        // the picker rows, so a tap outside closes the results. onClick has
                        // already dismissed any earlier v_KindWindow before the search started.
                        if (CurSelect == 1) {
                            spinner2_image.setBackgroundResource(R.mipmap.uparay);
                            try {
                                v_popkind = LayoutInflater.from(getActivity()).inflate(R.layout.pop_kind, null);
                                v_KindWindow = new PopupWindow(v_popkind, ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                                v_KindWindow.setTouchable(true);
                                v_KindWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                v_KindWindow.setOutsideTouchable(true);
                                v_KindWindow.showAsDropDown(spinner2_parent);
                                v_KindWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        spinner2_image.setBackgroundResource(R.mipmap.downimg);
                                    }
                                });
                                kindlistidRecycleView = (RecyclerView) v_popkind.findViewById(R.id.kindlistid);
                                GridLayoutManager layoutManagerlasthospital = new GridLayoutManager(getActivity(), 3);
                                layoutManagerlasthospital.setOrientation(GridLayoutManager.VERTICAL);
                                kindlistidRecycleView.setLayoutManager(layoutManagerlasthospital);
                                kindRecycleViewAdapter = new KindRecycleViewAdapter(KindAdapterList, getActivity(), "2");
                                kindlistidRecycleView.setAdapter(kindRecycleViewAdapter);

                                kindRecycleViewAdapter.setOnItemClickListener(new KindRecycleViewAdapter.OnRecyclerViewItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {

                                        // Mirrors the doctor picker's pick, except that the
                                        // patient and medicine labels and their colours are left
                                        // as they were.
                                        v_KindWindow.dismiss();
                                        Cur_doctorId = KindAdapterList.get(position).getDoctorid();
                                        getDoctorStatisticData(Cur_twodepartmentId, KindAdapterList.get(position).getDoctorid(), DayWeekMonth);
                                        CurItem = "医生";
                                        CurPerson = KindAdapterList.get(position).getDoctorName();
                                        cur_select_totalitem.setText(CurOneDepartmentName + "-" + CurTwoDepartmentName + "-" + CurItem + "-" + CurPerson);
                                        cur_select_totalitem_detail.setText(CurOneDepartmentName + "-" + CurTwoDepartmentName + "-" + CurItem + "-" + CurPerson);
                                        CurSelect = 1;
                                        tongjiorjiuzhenid.setText("就诊人数");
                                        yishengid.setText(CurPerson);
                                        yishengid.setTextColor(Color.parseColor("#ff9b9b9b"));

                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (CurSelect == 2) {
                            spinner3_image.setBackgroundResource(R.mipmap.uparay);
                            try {
                                v_popkind = LayoutInflater.from(getActivity()).inflate(R.layout.pop_kind, null);
                                v_KindWindow = new PopupWindow(v_popkind, ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                                v_KindWindow.setTouchable(true);
                                v_KindWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                v_KindWindow.setOutsideTouchable(true);
                                v_KindWindow.showAsDropDown(spinner2_parent);
                                v_KindWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        spinner3_image.setBackgroundResource(R.mipmap.downimg);
                                    }
                                });
                                kindlistidRecycleView = (RecyclerView) v_popkind.findViewById(R.id.kindlistid);
                                GridLayoutManager layoutManagerlasthospital = new GridLayoutManager(getActivity(), 3);
                                layoutManagerlasthospital.setOrientation(GridLayoutManager.VERTICAL);
                                kindlistidRecycleView.setLayoutManager(layoutManagerlasthospital);
                                kindRecycleViewAdapter = new KindRecycleViewAdapter(KindAdapterList, getActivity(), "2");
                                kindlistidRecycleView.setAdapter(kindRecycleViewAdapter);

                                kindRecycleViewAdapter.setOnItemClickListener(new KindRecycleViewAdapter.OnRecyclerViewItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        // Mirrors the patient picker's pick, but huanzheid is the
                                        // only item label updated, and no label colours are
                                        // changed.
                                        Cur_huanzheId = KindAdapterList.get(position).getDoctorid();
                                        getUserStatisticData(Cur_twodepartmentId, KindAdapterList.get(position).getDoctorid(), DayWeekMonth);
                                        v_KindWindow.dismiss();
                                        CurItem = "患者";
                                        CurPerson = KindAdapterList.get(position).getDoctorName();
                                        cur_select_totalitem.setText(CurOneDepartmentName + "-" + CurTwoDepartmentName + "-" + CurItem + "-" + CurPerson);
                                        cur_select_totalitem_detail.setText(CurOneDepartmentName + "-" + CurTwoDepartmentName + "-" + CurItem + "-" + CurPerson);

                                        CurSelect = 2;

                                        huanzheid.setText(CurPerson);
                                        tongjiorjiuzhenid.setText("缴费");
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (CurSelect == 3) {
                            spinner4_image.setBackgroundResource(R.mipmap.uparay);
                            try {
                                v_popkind = LayoutInflater.from(getActivity()).inflate(R.layout.pop_kind, null);
                                v_KindWindow = new PopupWindow(v_popkind, ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                                v_KindWindow.setTouchable(true);
                                v_KindWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                v_KindWindow.setOutsideTouchable(true);
                                v_KindWindow.showAsDropDown(spinner2_parent);
                                v_KindWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        spinner4_image.setBackgroundResource(R.mipmap.downimg);
                                    }
                                });
                                kindlistidRecycleView = (RecyclerView) v_popkind.findViewById(R.id.kindlistid);
                                GridLayoutManager layoutManagerlasthospital = new GridLayoutManager(getActivity(), 3);
                                layoutManagerlasthospital.setOrientation(GridLayoutManager.VERTICAL);
                                kindlistidRecycleView.setLayoutManager(layoutManagerlasthospital);
                                kindRecycleViewAdapter = new KindRecycleViewAdapter(KindAdapterList, getActivity(), "2");
                                kindlistidRecycleView.setAdapter(kindRecycleViewAdapter);

                                kindRecycleViewAdapter.setOnItemClickListener(new KindRecycleViewAdapter.OnRecyclerViewItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        // Mirrors the medicine picker's pick, but yishengid and
                                        // huanzheid keep their texts while their colours go back
                                        // to black.
                                        Cur_medicineId = KindAdapterList.get(position).getDoctorid();
                                        GetMedicine(KindAdapterList.get(position).getDoctorid(), DayWeekMonth);
                                        v_KindWindow.dismiss();
                                        CurItem = "药品";
                                        CurPerson = KindAdapterList.get(position).getDoctorName();
                                        cur_select_totalitem.setText(CurOneDepartmentName + "-" + CurTwoDepartmentName + "-" + CurItem + "-" + CurPerson);
                                        cur_select_totalitem_detail.setText(CurOneDepartmentName + "-" + CurTwoDepartmentName + "-" + CurItem + "-" + CurPerson);
                                        CurSelect = 3;

                                        tongjiorjiuzhenid.setText("药品库存");


                                        yaopinid.setText(CurPerson);
                                        yishengid.setTextColor(Color.BLACK);
                                        huanzheid.setTextColor(Color.BLACK);
                                        yaopinid.setTextColor(Color.parseColor("#ff9b9b9b"));


                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Any other result code shows the server's message and opens no popup.
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // Cancelling a search hides the shared dialog; onFinished does the same after
                // success or failure.
                progressDialog.dismiss();
            }

            @Override
            public void onFinished() {
                progressDialog.dismiss();
            }
        });
    }
}
