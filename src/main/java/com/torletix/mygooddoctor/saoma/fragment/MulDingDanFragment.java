/*
 * Lists sample orders and opens the QR screen for appointment orders. initData fills the list with
 * two appointment orders and two drug orders, sets up the XRecyclerView with a vertical layout,
 * spinner styles and an arrow image, and attaches a DingDanAdapter over that list. A click
 * reported as PAIHAO adds or shows GuaHaoFragment in frame_main and hides the three fragments
 * MainActivity keeps in static fields; YAOPIN clicks do nothing. initViews must run before
 * initData, which uses rv_dingdan.
 */
package com.torletix.mygooddoctor.saoma.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.common.activity.BaseFragment;
import com.torletix.mygooddoctor.main.activity.MainActivity;
import com.torletix.mygooddoctor.saoma.adapter.DingDanAdapter;
import com.torletix.mygooddoctor.saoma.pojo.DingDanBean;

import java.util.ArrayList;

public class MulDingDanFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    private ArrayList<DingDanBean> list = new ArrayList<DingDanBean>();
    private DingDanAdapter adapter;
    private XRecyclerView rv_dingdan;
    private FragmentManager fragmentManager;
    /**
     * Static, so one GuaHaoFragment is shared by every instance of this class: the first PAIHAO
     * click adds it, and later clicks only show it.
     */
    public static GuaHaoFragment guaHaoFragment;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_muldingdan, container, false);
        initViews();
        initEvents();
        initData();
        return view;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void initViews() {
        rv_dingdan = (XRecyclerView) view.findViewById(R.id.rv_dingdan);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {
        fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager.beginTransaction();
        // These rows set yuehaotime, so the adapter gives them type 0 and the appointment layout.
        for (int i=0;i<2;i++){
            DingDanBean dingDanBean = new DingDanBean();
            dingDanBean.setYuehaotime("2018-12-23 13:45");
            dingDanBean.setHospital_department("北京市人民医院    内科");
            dingDanBean.setDoctor_name("张医生");
            dingDanBean.setUser_name("留患者");
            list.add(dingDanBean);
        }

        // These rows leave yuehaotime at its "" default, so the adapter gives them type 1; with i
        // = 0 the drug name becomes "感冒胶囊  01盒".
        for (int i=0;i<2;i++){
            DingDanBean dingDanBean = new DingDanBean();
            dingDanBean.setHospitalname("北京市人民医院");
            dingDanBean.setYaopin_name("感冒胶囊  "+i+"1盒");
            list.add(dingDanBean);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_dingdan.setLayoutManager(linearLayoutManager);
        rv_dingdan.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        rv_dingdan.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        rv_dingdan.setArrowImageView(R.mipmap.iconfont_downgrey);
        // Refresh only redraws the same list and load-more only ends the loading indicator, so no
        // data is fetched. The adapter field is assigned below, and this callback reads it only
        // when a refresh happens.
        rv_dingdan.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                adapter.notifyDataSetChanged();
                rv_dingdan.refreshComplete();

            }

            @Override
            public void onLoadMore() {
                rv_dingdan.loadMoreComplete();
            }
        });
        adapter = new DingDanAdapter(list, getActivity());
        rv_dingdan.setAdapter(adapter);
        adapter.setOnItemClickListener(new DingDanAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, DingDanAdapter.ViewName viewName, int position) {
                // Each click opens a fresh transaction, and it is committed only in the PAIHAO
                // branch.
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (viewName == DingDanAdapter.ViewName.PAIHAO) {
                    if(guaHaoFragment==null){
                        guaHaoFragment  = new GuaHaoFragment();
                        transaction.add(R.id.frame_main,guaHaoFragment);
                    }else{
                        transaction.show(guaHaoFragment);
                    }
                    // Each MainActivity fragment is hidden only if its static field is set, so a
                    // null one is skipped.
                    if (MainActivity.headerfragment != null) {
                        transaction.hide(MainActivity.headerfragment);
                    }
                    if (MainActivity.myfragment != null) {
                        transaction.hide(MainActivity.myfragment);
                    }
                    if (MainActivity.recommondfragment != null) {
                        transaction.hide(MainActivity.recommondfragment);
                    }
                    transaction.commit();
                }
            }
        });

    }
}
