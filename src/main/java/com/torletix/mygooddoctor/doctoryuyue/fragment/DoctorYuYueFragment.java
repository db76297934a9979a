/*
 * On creation the fragment attaches a PaiHaoAdapter to the RecyclerView, then posts the stored
 * userid and a token to the doctor-list endpoint. When that succeeds, the returned slots replace
 * paiHaoBeanList and one user-list request is sent per slot. Each reply fills that slot's own bean
 * and refreshes the adapter. Tapping a slot sends its user-list request again. Both request kinds
 * share one ProgressDialog field, which is created on the first start and dismissed when a request
 * finishes or is cancelled.
 */
package com.torletix.mygooddoctor.doctoryuyue.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.common.activity.BaseFragment;
import com.torletix.mygooddoctor.common.tools.SharePreferenceUtil;
import com.torletix.mygooddoctor.common.tools.StringUtils;
import com.torletix.mygooddoctor.common.tools.XUtil;
import com.torletix.mygooddoctor.doctoryuyue.adapter.PaiHaoAdapter;
import com.torletix.mygooddoctor.doctoryuyue.pojo.PaiHaoBean;
import com.torletix.mygooddoctor.doctoryuyue.pojo.UserListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Queue tab for the signed-in doctor: one row per time slot with its patient count. The patients of
 * every slot are loaded into its PaiHaoBean, and PaiHaoAdapter lists them in a drop-down.
 */
public class DoctorYuYueFragment extends BaseFragment {

    /**
     * The inflated root; it must be set before initViews looks up child views in it.
     */
    private View view = null;
    private RecyclerView rv_paihao;
    private PaiHaoAdapter paiHaoAdapter;
    /**
     * Shared by reference with the adapter. It is cleared and refilled in place, so the adapter
     * keeps reading the same list object.
     */
    private List<PaiHaoBean> paiHaoBeanList = new ArrayList<>();
    /**
     * Created lazily by whichever request starts first, then reused by every later request.
     */
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: initViews finds the RecyclerView, initEvents builds the adapter, and
        // only then does initData start the request whose reply calls paiHaoAdapter.
        view = inflater.inflate(R.layout.fragment_doctor_yuyue, container, false);
        initViews();
        initEvents();
        initData();
        return view;
    }

    @Override
    protected void initViews() {
        rv_paihao = (RecyclerView) view.findViewById(R.id.rv_paihao);
    }

    @Override
    protected void initEvents() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_paihao.setLayoutManager(linearLayoutManager);
        paiHaoAdapter = new PaiHaoAdapter(paiHaoBeanList, getActivity());
        rv_paihao.setAdapter(paiHaoAdapter);
        // A tap on a slot reloads its patients.
        paiHaoAdapter.setOnItemClickListener(new PaiHaoAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, PaiHaoAdapter.ViewName viewName, int position) {
                // The position is the index PaiHaoAdapter reports, so it selects the bean at that
                // index in the shared list.
                getUserList(paiHaoBeanList.get(position));
            }
        });
    }

    @Override
    protected void initData() {
        getPaiHaoList();
    }

    /**
     * On result "2000" the slots in data.list replace the shown ones, and the patients of each slot
     * are requested; any other result shows the server message as a toast.
     */
    private void getPaiHaoList() {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", SharePreferenceUtil.getString(getActivity(), "userid"));
        // The token is computed by StringUtils.getToken over the same parameter written as
        // key=value, so it must use the same userid that is sent in the map.
        map.put("token", StringUtils.getToken("userid=" + SharePreferenceUtil.getString(getActivity(), "userid")));
        XUtil.Post("https://203.0.113.10/api/paihao/doctorlist", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                // The first start builds and shows the dialog; every start, including later
                // requests, calls show again on the shared instance.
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
                Log.e("paihao", result);
                try {
                    JSONObject object = new JSONObject(result);
                    String result1 = object.getString("result");
                    String message = object.getString("message");
                    // The result code arrives as a string and is compared as text; any other
                    // value, or a missing key, takes the toast or the exception path.
                    if ("2000".equals(result1)) {
                        JSONArray jsonArray = object.getJSONObject("data").getJSONArray("list");
                        // Clearing first means a repeated load replaces the slots instead of
                        // appending duplicates.
                        paiHaoBeanList.clear();
                        PaiHaoBean paiHaoBean;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            paiHaoBean = new PaiHaoBean();
                            paiHaoBean.setStart_time(jsonArray.getJSONObject(i).getString("start_time"));
                            paiHaoBean.setEnd_time(jsonArray.getJSONObject(i).getString("end_time"));
                            // This is the server's count. It is later replaced by the number of
                            // patients actually loaded for the slot.
                            paiHaoBean.setUsersum(jsonArray.getJSONObject(i).getString("usersum"));
                            paiHaoBeanList.add(paiHaoBean);
                        }
                        // Notifying before the per-slot requests lets the slots appear at once
                        // with the server counts.
                        paiHaoAdapter.notifyDataSetChanged();
                        // One request per slot. The replies can arrive in any order, and each one
                        // writes only into the bean it was sent for.
                        for (int i = 0; i < paiHaoBeanList.size(); i++) {
                            getUserList(paiHaoBeanList.get(i));
                        }
                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // getString and getJSONObject throw on a missing key, so the rest of the
                    // handler is skipped. If that happens during the loop, the list keeps only the
                    // slots added before the failure, and the adapter is not notified.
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

    /**
     * The slot is named by its start and end time. On result "2000" the patients in data.list
     * become the slot's list and its count; any other result shows the server message as a toast.
     */
    private void getUserList(final PaiHaoBean paiHaoBean) {
        // Read once so that the map and the token string carry the same value.
        String userid = SharePreferenceUtil.getString(getActivity(), "userid");
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        map.put("start_time", paiHaoBean.getStart_time());
        map.put("end_time", paiHaoBean.getEnd_time());
        // The token string lists the keys in alphabetical order, joined with '&'. For example,
        // with start_time 08:00, end_time 09:00 and userid 7 it is
        // end_time=09:00&start_time=08:00&userid=7.
        map.put("token", StringUtils.getToken("end_time=" + paiHaoBean.getEnd_time() + "&start_time=" + paiHaoBean.getStart_time() + "&userid=" + userid));
        XUtil.Post("https://203.0.113.10/api/paihao/userlist", map, new Callback.ProgressCallback<String>() {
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
                Log.e("userlist", result);
                try {
                    JSONObject object = new JSONObject(result);
                    String result1 = object.getString("result");
                    String message = object.getString("message");
                    if ("2000".equals(result1)) {
                        JSONArray jsonArray = object.getJSONObject("data").getJSONArray("list");
                        // A new list is built for each reply, so reloading a slot replaces its
                        // patients instead of adding to them.
                        List<UserListBean> userListBeans = new ArrayList<>();
                        UserListBean userListBean;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            userListBean = new UserListBean();
                            userListBean.setNum(jsonArray.getJSONObject(i).getString("num"));
                            userListBean.setUsername(jsonArray.getJSONObject(i).getString("username"));
                            userListBean.setSex(jsonArray.getJSONObject(i).getString("sex"));
                            userListBean.setUsertel(jsonArray.getJSONObject(i).getString("usertel"));
                            userListBeans.add(userListBean);
                        }
                        paiHaoBean.setListBeans(userListBeans);
                        // Overwrites the server's count with the number of rows actually parsed.
                        // If the slot said 5 and three patients come back, it now reads 3.
                        paiHaoBean.setUsersum(String.valueOf(userListBeans.size()));
                        paiHaoAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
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

}
