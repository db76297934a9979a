/*
 * Shows one doctor's profile, taken from the launching Intent's extras, and lets the user book one
 * of the doctor's time slots. On start it sends two requests keyed by doctorid: getPaihao fills a
 * RecyclerView with the slots, and getDoctorOrder stores schedule entries whose price appears in
 * the booking popup. Tapping a slot that has not yet ended opens MyDialog, which collects the
 * patient's name and phone. MyDialog then hands a request map to doYuyue, which posts it and opens
 * MyDoctors when the reply result is "2000". All three requests share one ProgressDialog field, so
 * whichever request finishes first dismisses it for all of them.
 */
package com.torletix.mygooddoctor.recommend.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.common.tools.SharePreferenceUtil;
import com.torletix.mygooddoctor.common.tools.StringUtils;
import com.torletix.mygooddoctor.common.tools.XUtil;
import com.torletix.mygooddoctor.header.activity.ActivityManager;
import com.torletix.mygooddoctor.header.adapter.PopAdapter;
import com.torletix.mygooddoctor.header.pojo.CircleImageView;
import com.torletix.mygooddoctor.header.pojo.MyDoctorBean;
import com.torletix.mygooddoctor.my.activity.MyDoctors;
import com.torletix.mygooddoctor.my.pojo.DoctorOrderBean;
import com.torletix.mygooddoctor.recommend.adapter.HonerAdapter;
import com.torletix.mygooddoctor.recommend.pojo.DoctorInfoBean;
import com.torletix.mygooddoctor.recommend.pojo.HonerBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * Activity that handles its own clicks. onClick tells the time button, the booking button and the
 * back arrow apart by view id.
 */
public class DoctorinfoActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView doctorImag;
    private TextView doctorname;
    private TextView  departanddegree;
    private TextView doctornote;
    private String doctorid;
    private Button lijiyuyue;
    private ArrayList<MyDoctorBean>  zuixinzixunShouYeAdapterList=new ArrayList<>();
    private String hospital;
    private String keshi;
    private String my_doctor_name;
    private  Button yuyueshijian;

    private String twodepartment;
    private String twodepartmentid;
    private String hospitalid;
    private String keshiid;
    // 设置初始日期
    private Calendar calendar;
    private  int mYear;
    private  int mMonth;
    private  int mDay;
    private  int mHour;
    private  int mMinute;
    private ProgressDialog progressDialog;
    /**
     * Kept as a field so onResume can dismiss a popup left open by getKindPopupWindow.
     */
    PopupWindow popupWindow;
    private HonerAdapter honerAdapter;
    private RecyclerView doctor_honer_recycleview;
    /**
     * Slots parsed by getPaihao, in server order; the adapter's click position indexes straight
     * into this list. Each successful reply appends to it and never clears it first.
     */
    private List<HonerBean>  doctorhonerlist=new ArrayList<>();
    /**
     * Filled by getDoctorOrder with one entry per schedule record.
     */
    private List<DoctorOrderBean>  doctorOrderBeanList=new ArrayList<>();
    /**
     * Reassigned for every record getDoctorOrder parses, so after the loop it holds the last
     * record; getKindPopupWindow reads its price. It stays null if no reply has arrived or the
     * list was empty.
     */
    DoctorOrderBean  doctorOrderBean;
    DoctorInfoBean doctorInfoBean;
    String[] doctorhonorArray;
    String doctorhonorString;
    private ImageView iv_allfamily_back;
    /**
     * The booking button proceeds only when this is non-empty; otherwise it shows the "no
     * schedule" toast.
     */
    String doctorotime="";

    int positions;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctorinfo);
        Bundle bundle = getIntent().getExtras();
        int positon=getIntent().getIntExtra("position",0);
         // doctorid must be read before initViews, because getPaihao sends it straight away.
         doctorid= (String) getIntent().getSerializableExtra("doctorid");
        hospital= (String) getIntent().getSerializableExtra("hospitalname");
        keshi= (String) getIntent().getSerializableExtra("department");
        my_doctor_name=getIntent().getStringExtra("doctorname");
         positions=getIntent().getIntExtra("position",0);
        // The order matters: initEvents attaches listeners to views that initViews looks up, and
        // initData writes into the time button found there.
        initViews();
        initEvents();
        initData();
        // Registers this screen with ActivityManager; onDestroy removes it again.
        ActivityManager.addActivity(this);

    }


    /**
     * Starts the slot request first, using the doctorid that onCreate has already read, then binds
     * the profile views from the same Intent extras.
     */
    protected void initViews() {
        getPaihao();

        doctorname= (TextView) findViewById(R.id.doctorinfo_name);
        // The name shown here is the same "doctorname" extra that onCreate stored in
        // my_doctor_name for the booking form.
        doctorname.setText(getIntent().getStringExtra("doctorname"));
        departanddegree= (TextView) findViewById(R.id.doctor_depart_degree);
        // The "department" extra must be present; a missing "title" counts as empty. The server
        // sends the text "null" for an empty department.
        if (!getIntent().getStringExtra("department").equals("null")&&!getIntent().getExtras().getString("title","").equals("")) {
            departanddegree.setText(getIntent().getStringExtra("department") + "|" + getIntent().getStringExtra("title"));
        }
        doctorImag= (CircleImageView) findViewById(R.id.doctorintrimg);
        String   d="https://203.0.113.10"+getIntent().getStringExtra("doctorimg");
        // The text "null" from the server, or no extra, means no picture, so binding is skipped.
        if(!getIntent().getExtras().getString("doctorimg","null").equals("null")) {
            // The extra is a relative path, so the server host is prefixed before xUtils' image
            // loader binds it into the circular view.
            x.image().bind(doctorImag, "https://203.0.113.10" + getIntent().getStringExtra("doctorimg"));
        }
        doctornote= (TextView) findViewById(R.id.doctornote);
        String note = getIntent().getStringExtra("note");
        // A missing note or the text "null" leaves the TextView's layout default in place.
        if(!getIntent().getExtras().getString("note","null").equals("null")) {
            doctornote.setText(getIntent().getStringExtra("note"));
        }
        yuyueshijian= (Button) findViewById(R.id.yuyueshijian);
        doctor_honer_recycleview= (RecyclerView) findViewById(R.id.doctor_honer_recycleview);
        lijiyuyue= (Button) findViewById(R.id.lijiyuyue);
        iv_allfamily_back= (ImageView) findViewById(R.id.iv_allfamily_back);

    }

    /**
     * A default vertical LinearLayoutManager is needed before getPaihao's handler attaches the
     * HonerAdapter.
     */
    protected void initEvents() {
        yuyueshijian.setOnClickListener(this);
        lijiyuyue.setOnClickListener(this);
        iv_allfamily_back.setOnClickListener(this);
        //创建默认的线性LayoutManager
        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        doctor_honer_recycleview.setLayoutManager(linearLayout);

    }

    protected void initData() {
        // Puts the current time-of-day text, HH:mm:ss, on the time button, so it is never empty
        // when the booking button checks it.
        yuyueshijian.setText(getcurdata()[1]);
        getDoctorOrder();


    }


    /**
     * Fetches the doctor's bookable slots and makes each row open the booking form, unless that
     * slot has already ended.
     */
    private void getPaihao() {
        Map<String, Object> map = new HashMap<>();
        map.put("doctorid", doctorid);
        // The token is built by StringUtils.getToken from the same "doctorid=<id>" text as the
        // parameter, so both must use the same id.
        map.put("token",  StringUtils.getToken("doctorid=" + doctorid));
        XUtil.Post("https://203.0.113.10/api/paihao/schedule", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
                // The dialog is created only once and reused by the other requests; later calls
                // only show it again.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(DoctorinfoActivity.this);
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
                android.util.Log.e("header", result);
                try {
                    JSONObject object = new JSONObject(result);
                    String result1 = object.getString("result");
                    String message = object.getString("message");
                    String data = object.getString("data");
                    // Rows are parsed only when the result field equals "2000". Any other value,
                    // or a parse exception caught below, leaves the list unchanged and shows
                    // nothing.
                    if ("2000".equals(result1)) {

                        // "data" was read as a string, so it is parsed again as an object to reach
                        // its "list" array.
                        JSONArray ArrList = new JSONObject(data).getJSONArray("list");
                        for(int i=0;i<ArrList.length();i++) {
                            HonerBean hh = new HonerBean();
                            hh.setSchedule_start(ArrList.getJSONObject(i).getString("schedule_start"));
                            hh.setSchedule_end(ArrList.getJSONObject(i).getString("schedule_end"));
                            doctorhonerlist.add(hh);
                        }

                        // A new adapter is built over the shared list on every successful reply,
                        // and the click listener is attached to that new adapter.
                        honerAdapter=new HonerAdapter(doctorhonerlist,DoctorinfoActivity.this);
                        doctor_honer_recycleview.setAdapter(honerAdapter);
                        honerAdapter.setOnItemClickListener(new HonerAdapter.OnRecyclerViewItemClickListener() {

                            @Override
                            public void onItemClick(View view, HonerAdapter.ViewName viewName, final int position) {



                                    // Assumes a start string laid out as yyyy-MM-dd HH:mm..., so
                                    // characters 5–7 are the month, 8–10 the day and 11–16 HH:mm.
                                    String month=doctorhonerlist.get(position).
                                           getSchedule_start().
                                          substring(5,7);
                                String data=doctorhonerlist.get(position).
                                        getSchedule_start().
                                        substring(8,10);
                                String Starttime=doctorhonerlist.get(position).
                                        getSchedule_start().
                                        substring(11,16);
                                String Endtime=doctorhonerlist.get(position).
                                        getSchedule_end().
                                        substring(11,16);
                                // Builds the label that MyDialog shows, shaped MM月dd号
                                // HH:mm----HH:mm. It must be set before MyDialog runs, because
                                // that method reads this field, not a parameter.
                                my_paihao_time=month+"月"+data+"号  "+Starttime+"----"+Endtime;

                                // Writes now as a ten-digit yyMMddHHmm number. Because every field
                                // has a fixed width and the most significant one comes first,
                                // comparing the numbers compares the moments.
                                SimpleDateFormat ff=new SimpleDateFormat("yyMMddHHmm");

                                Date curDate=new Date(System.currentTimeMillis());
                                String str=ff.format(curDate);
                                Long cur_time =Long.valueOf(str);

                                String end_year=doctorhonerlist.get(position).
                                        getSchedule_end().
                                        substring(2,4);
                                String end_month=doctorhonerlist.get(position).
                                        getSchedule_end().
                                        substring(5,7);
                                String end_day=doctorhonerlist.get(position).
                                        getSchedule_end().
                                        substring(8,10);
                                String end_hour=doctorhonerlist.get(position).
                                        getSchedule_end().
                                        substring(11,13);
                                String end_minute=doctorhonerlist.get(position).
                                        getSchedule_end().
                                        substring(14,16);
                                // The slot end is rebuilt in the same yyMMddHHmm layout, with the
                                // two-digit year from characters 2–4. For example, if both fall on
                                // the same day, an end of ...0930 against now ...1015 means the
                                // slot is over.
                                String time=end_year+end_month+end_day+end_hour+end_minute;
                                Long mytime = Long.valueOf(time);
                                // Uses >=, so a slot that ends in the current minute already
                                // counts as finished.
                                if(cur_time>=mytime) {
                                    Toast.makeText(DoctorinfoActivity.this,"该时间段排号已结束",Toast.LENGTH_SHORT).show();
                                }else {
                                    // The raw start and end strings are passed through unchanged
                                    // and become schedule_start and schedule_end in the booking
                                    // request.
                                    MyDialog(doctorhonerlist.get(position).
                                            getSchedule_start(),doctorhonerlist.get(position).
                                            getSchedule_end());
                                }



                            }
                        });
                        honerAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Both cancel and finish dismiss the shared dialog, which may also have been
                // opened by another request.
                progressDialog.dismiss();
            }

            @Override
            public void onFinished() {
                progressDialog.dismiss();
            }
        });
    }


    /**
     *
     * 加载医生排班
     */
    private void getDoctorOrder(){

        Map<String, Object> map = new HashMap<>();
        map.put("doctorid", doctorid);
        map.put("token",  StringUtils.getToken("doctorid=" + doctorid));
        // Same request shape and token rule as getPaihao, against the doctor schedule endpoint;
        // the reply only fills fields and updates no view.
        XUtil.Post("https://203.0.113.10/api/doctor/schedule", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(DoctorinfoActivity.this);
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
                android.util.Log.e("header", result);
                try {
                    JSONObject object = new JSONObject(result);
                    String result1 = object.getString("result");
                    String message = object.getString("message");
                    // Records are added only when the result field equals "2000"; otherwise the
                    // list and doctorOrderBean keep their previous contents.
                    if ("2000".equals(result1)) {
                         String data=object.getString("data");
                         JSONObject D=new JSONObject(data);
                         String list=D.getString("list");
                        JSONArray ArrList= D.getJSONArray("list");
                        for(int i=0;i<ArrList.length();i++){
                            // A fresh bean per record is needed because each one is added to
                            // doctorOrderBeanList by reference.
                            doctorOrderBean=new DoctorOrderBean();
                            doctorOrderBean.setid(ArrList.getJSONObject(i).getString("id"));
                            doctorOrderBean.setSchedule_start(ArrList.getJSONObject(i).getString("schedule_start"));
                            doctorOrderBean.setSchedule_end(ArrList.getJSONObject(i).getString("schedule_end"));
                            doctorOrderBean.setPrice(ArrList.getJSONObject(i).getString("price"));
                            doctorOrderBean.setOrdertype(ArrList.getJSONObject(i).getString("ordertype"));
                            doctorOrderBeanList.add(doctorOrderBean);
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                progressDialog.dismiss();
            }

            @Override
            public void onFinished() {
                progressDialog.dismiss();
            }
        });
    }


    private void showdata() {


        calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(this,
                DatePickerDialog.THEME_TRADITIONAL, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                mYear=year;
                mMonth=month;
                mDay=dayOfMonth;

            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
                .get(Calendar.DAY_OF_MONTH));
        dialog.show();

    }

    /**
     * Opens a 24-hour picker that starts at the current time; picking a time stores the hour and
     * minute and shows them as HH:mm on the time button.
     */
    private void showtime() {
        calendar = Calendar.getInstance();



        TimePickerDialog.OnTimeSetListener timeDialog=new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

            }
        };


        TimePickerDialog time=new TimePickerDialog(DoctorinfoActivity.this, timeDialog,calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),false);


        TimePickerDialog time1 = new TimePickerDialog(
                DoctorinfoActivity.this,
                TimePickerDialog.THEME_TRADITIONAL, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                mHour=hourOfDay;
                mMinute=minute;

                yuyueshijian.setText(DateFormat.format("HH:mm", calendar));

            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                true);

        time1.show();

    }


    @Override
    public void onClick(View v) {
        // The time button reopens the picker, and the back arrow finishes the activity.
        if (v.getId() == R.id.yuyueshijian) {
            showtime(); //时间选择点击事件
        } else if (v.getId() == R.id.lijiyuyue) {
            // The booking flow first needs doctorotime to be set. Both later checks then read the
            // time button's text, which getcurdata or the picker has already filled.
            if(!doctorotime.equals("")){
            String yuyuedata = yuyueshijian.getText().toString().trim();
            if (TextUtils.isEmpty(yuyuedata)||yuyuedata.equals("选择日期")) {
                Toast.makeText(this, "请输入预约日期", Toast.LENGTH_SHORT).show();
                return;
            } else {
                String yuyuetime= yuyueshijian.getText().toString().trim();
                if (TextUtils.isEmpty(yuyuetime)||yuyuetime.equals("选择时间")) {
                    Toast.makeText(this, "请输入预约时间", Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    getKindPopupWindow();  //弹出框
                }
            }
            }else {
                Toast.makeText(this, "该医生暂无排班，请选择其他医生", Toast.LENGTH_SHORT).show();
            }
        }else if(v.getId()==R.id.iv_allfamily_back){
            finish();
        }

    }

    /**
     * Builds a centred popup listing hospital, department, doctor and fee, with one string per row
     * rendered by PopAdapter.
     */
    private void getKindPopupWindow() {
        // 弹出泡泡
        ArrayList<String> kindsList=new ArrayList<>();
        kindsList.add("就诊医院："+hospital);
        kindsList.add("就诊医室："+twodepartment);
        kindsList.add("就诊医生："+"");
        // With no schedule record, a "no information" fee row is shown. With a record whose price
        // is null or the text "null", the fee row is left out entirely.
        if(doctorOrderBean!=null){
            if(doctorOrderBean.getPrice()!=null&&!"null".equals(doctorOrderBean.getPrice())) {
                kindsList.add("挂号费:" + doctorOrderBean.getPrice() + " 元");
            }
        }else {
            kindsList.add("挂号费:暂无信息");
        }
        View view = LayoutInflater.from(this).inflate(
                R.layout.pop_local_kind, null);
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, false);
        ListView listView=(ListView) view.findViewById(R.id.list);
        Button querenyuyue= (Button) view.findViewById(R.id.querenyuyue);

        PopAdapter adapter=new PopAdapter(this,kindsList);
        listView.setAdapter(adapter);
        // Background, outside-touch and focus are all set before showAtLocation, so a tap outside
        // the popup can close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // doctorname only supplies the window to attach to; Gravity.CENTER with zero offsets
        // centres the popup on screen.
        popupWindow.showAtLocation(doctorname, Gravity.CENTER, 0, 0);

        //条目点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Tapping any row closes the popup, whichever row it is.
                popupWindow.dismiss();
            }
        });
        querenyuyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }



    /**
     *
     * 预约
     */
    private void doYuyue(Map<String, Object> map){
        // Sends the booking. A "2000" result shows the server's message and opens MyDoctors, while
        // any other result, or a network error, shows the failure toast.
        XUtil.Post("https://203.0.113.10/api/paihao/submit", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(DoctorinfoActivity.this);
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
                try {
                    JSONObject object = new JSONObject(result);
                    String result1 = object.getString("result");
                    String message = object.getString("message");
                    if ("2000".equals(result1)) {
                        Toast.makeText(DoctorinfoActivity.this,message,Toast.LENGTH_SHORT).show();
                        Intent intent=new Intent(DoctorinfoActivity.this,MyDoctors.class);
                        startActivity(intent);
                    }else {
                        Toast.makeText(DoctorinfoActivity.this,"预约失败",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                Toast.makeText(DoctorinfoActivity.this,"预约失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                progressDialog.dismiss();
            }

            @Override
            public void onFinished() {
                progressDialog.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (popupWindow != null) {
            // Closes any booking popup still on screen when the activity comes back to the
            // foreground.
            popupWindow.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes this activity from ActivityManager, matching the addActivity call in onCreate.
        ActivityManager.removeActivity(this);

    }
    /**
     * Formats now as yyyy-MM-dd_HH:mm:ss and splits on the underscore, so index 0 is the date and
     * index 1 the time, such as 14:05:09.
     */
    private String[] getcurdata(){
        //取得系统时间
        SimpleDateFormat ff=new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");
        Date curDate=new Date(System.currentTimeMillis());
        String str=ff.format(curDate);
        String[] datatime=str.split("_");
        return  datatime;
    }

    /**
     * Slot label written by the slot click handler just before MyDialog is called.
     */
    private String my_paihao_time;
    /**
     * Reuses the pop_local_kind layout as a booking form inside an AlertDialog and shows hospital,
     * department, doctor and slot label from the activity's fields. starttime and endtime are
     * final so the confirm listener can put them into the request.
     */
    private void MyDialog(final String starttime,final String endtime) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(
                R.layout.pop_local_kind, null);
        builder.setView(view);
        // builder.show() returns the dialog it displays, which the confirm and cancel handlers
        // need in order to close it.
        final AlertDialog dialog = builder.show();


        final EditText et_user_name= (EditText) view.findViewById(R.id.et_user_name);
        final EditText et_user_phone= (EditText) view.findViewById(R.id.et_user_phone);

        final TextView hospital_name= (TextView) view.findViewById(R.id.hospital_name);
        hospital_name.setText("医院："+hospital);
        final   TextView department_name= (TextView) view.findViewById(R.id.department_name);
        department_name.setText("科室："+keshi);
        final    TextView doctor_name= (TextView) view.findViewById(R.id.doctor_name);
           doctor_name.setText("医生："+my_doctor_name);
       final  TextView paihao_time= (TextView) view.findViewById(R.id.paihao_time);
          paihao_time.setText("排号时间："+my_paihao_time);

        Button button= (Button) view.findViewById(R.id.querenyuyue);


        view.findViewById(R.id.querenyuyue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String a=et_user_name.getText().toString();

                // An empty field and the placeholder text "必填" are both treated as missing, so the
                // name and then the phone must each be filled before the format check.
                if(et_user_name.getText().toString().equals("")||et_user_name.getText().toString().equals("必填")){
                    Toast.makeText(DoctorinfoActivity.this, "请填写患者姓名", Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    if(et_user_phone.getText().toString().equals("")||et_user_phone.getText().toString().equals("必填")){
                       Toast.makeText(DoctorinfoActivity.this,"请填写患者手机号",Toast.LENGTH_SHORT).show();
                       return;
                    }else {
                        // The phone number must pass StringUtils.isMobileNO after trimming; a
                        // failure only shows a toast and keeps the dialog open.
                        if (!StringUtils.isMobileNO(et_user_phone.getText().toString().trim())) {
                            Toast.makeText(DoctorinfoActivity.this, "请填写正确的手机号", Toast.LENGTH_SHORT).show();
                        } else {
                            Map<String, Object> map = new HashMap<>();
                            map.put("username", et_user_name.getText().toString());
                            map.put("phone", et_user_phone.getText().toString());
                            // The booking account's own number comes from shared preferences under
                            // "phonenum", apart from the patient phone typed above.
                            map.put("usertel", SharePreferenceUtil.getString(DoctorinfoActivity.this, "phonenum"));
                            map.put("hospital", hospital);
                            map.put("department", keshi);
                            map.put("doctor", my_doctor_name);
                            map.put("schedule_start",starttime);
                            map.put("schedule_end",endtime);
                            doYuyue(map);
                            // The dialog closes as soon as doYuyue has been called; the outcome is
                            // reported later by that request's toasts.
                            dialog.dismiss();
                        }
                    }
                }

            }
        });


        // Cancel only closes the form and sends no request.
        view.findViewById(R.id.quxiaoyuyue).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

}
