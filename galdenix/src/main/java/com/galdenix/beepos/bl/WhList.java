/*
 * Keeps a read-only list of warehouses in a QueryDataSet, in two cached instances. One is a
 * per-user list filled at once from fwhlist(usr_id); the other holds all active warehouses except
 * id -1, ordered by name, and is filled on a background thread. Both getInstance methods wait for
 * that thread before returning, and getRowCount joins it. Lookups, scrolling and the filter
 * builder all move through the same dataset cursor and its two DataRows, and doUpdate drops both
 * instances together.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.BThread;
import com.galdenix.lib.data.BDM;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WhList implements InstanceObserver, BThread {
	private static final Logger LOGGER = LoggerFactory.getLogger(WhList.class);	

    private QueryDataSet dataset = new QueryDataSet();
    private static WhList singleton = null;
    private static WhList singletonAll = null;
    private Long usr_id;
    /**
     * lookuprow holds only the id to search for, and resultrow receives the columns of the matched
     * row. Both are rebuilt after each query opens.
     */
    private DataRow lookuprow, resultrow;
    /**
     * The target row of the last whScroll call.
     */
    private int row = 0;
    private Thread instanceThread;

    public WhList() {
    }

    /**
     * usr_id is used only when the instance is first created, so later calls with another id get
     * the first user's list. Load(Long) runs on the caller's thread, so instanceThread stays null
     * and the wait below is skipped.
     */
    public synchronized static WhList getInstance(Long usr_id) {
        if (singleton == null) {
            singleton = new WhList();
            singleton.Load(usr_id); 
            InstanceMgr.getInstance().addObserver(singleton);
        }
        // wait until the background load has finished
        if (singleton.instanceThread != null)
            while (singleton.instanceThread.isAlive()) {
            }
        return singleton;
    }
    
     public synchronized static WhList getInstance() {
        if (singletonAll == null) {
            singletonAll = new WhList();
            // Load() starts the background thread, and the loop below spins until loadingProcess
            // has finished.
            singletonAll.Load(); 
            InstanceMgr.getInstance().addObserver(singletonAll);
        }
        if (singletonAll.instanceThread != null)
            while (singletonAll.instanceThread.isAlive()) {
            }
        return singletonAll;
    }

    public void Load(Long usr_id) {
        try {
            String sql = "SELECT * FROM fwhlist(" + usr_id + ")";
            // The dataset is closed before the query is swapped and then reopened to run it.
            // Errors are printed, not thrown.
            dataset.close();
            dataset.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql));
            dataset.open();
            lookuprow = new DataRow(dataset, "id");
            resultrow = new DataRow(dataset);
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    public DataSet getDataSet() {
        return dataset;
    }

    public boolean isMatchLastResult(Long id) {
        // Puts id into lookuprow; lookup copies the first matching row into resultrow and returns
        // true only if it finds one. getWhName reads resultrow right after this call.
        BHelp.setLong2(lookuprow, "id", id);
        if (dataset.lookup(lookuprow, resultrow, Locate.FIRST)) {
            return true;
        }
        return false;
    }
    
    public void Load(){
        instanceThread = new Thread(this);
        instanceThread.start();
    }
    
    public int getRowCount(){
        // Waits for any running background load to finish, then reads the count.
        if (instanceThread != null) {
            try {
                instanceThread.join();
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
            }
        }
        return dataset.getRowCount();
    }

    public String getWhName(Long id){
        if(isMatchLastResult(id)){
       		return resultrow.getString("name");
		} else
			return null;
    }
    
    public Long whScroll(Long oldWH, char key){
        BHelp.setLong2(lookuprow, "id", oldWH);
        // Moves to oldWH's row, then steps one row with wrap-around. With 4 rows, '+' from row 3
        // gives 4, which equals the count and wraps to 0; '-' from row 0 gives -1, which wraps to
        // 3. Any other key goes to the row kept from the previous scroll.
        dataset.locate(lookuprow, Locate.FIRST);
        if(key == '+'){
            row = dataset.getRow() + 1;
            if(row == dataset.getRowCount())
                row = 0;
        }else if(key == '-'){
            row = dataset.getRow() - 1;
            if(row < 0)
                row = dataset.getRowCount() -1;
        }
        
        dataset.goToRow(row);
        // Returns the id at the row the cursor now stands on.
        return dataset.getLong("id");
    }

    public String getFilterList(String fieldname){
        StringBuilder buf = new StringBuilder();
        // Reads wh_id from each row and joins the tests with OR. For wh_id rows 3, 5 and 7 and the
        // field f it builds "( f=3 OR f=5 OR f=7 OR f IS NULL ". An empty dataset gives "".
        for(int i=0;i<getDataSet().getRowCount();i++){
            getDataSet().goToRow(i);
            if(i==0){//first row
                buf.append("( ").append(fieldname).append("=").append(getDataSet().getLong("wh_id"));
            }else if(i == getDataSet().getRowCount() - 1){//last row
				buf.append(" OR ").append(fieldname).append("=").append(getDataSet().getLong("wh_id"))
                    .append(" OR ").append(fieldname).append(" IS NULL ");
            }else{
                buf.append(" OR ").append(fieldname).append("=").append(getDataSet().getLong("wh_id"));
            }
        }
        // With one row only the first branch runs, so the IS NULL test is added here instead,
        // giving "( f=3 OR f IS NULL ".
        if(getDataSet().getRowCount() == 1)
        	buf.append(" OR ").append(fieldname).append(" IS NULL ");
        
        return buf.toString();
    }
    
    @Override
    public void doUpdate() {
        // Both caches are cleared, so the next call to either getInstance reloads its list.
        singleton = null;
        singletonAll = null;
    }

	public void loadingProcess() {
		// Runs on the thread started by Load() through run. The DataRows are built only after the
		// dataset opens, because they take their columns from it.
		String sql = "select id, code, name from wh where active = true AND id <> -1 order by name";
        dataset.close();
        dataset.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql));
        dataset.open();
        lookuprow = new DataRow(dataset, "id");
        resultrow = new DataRow(dataset);
	}

	@Override
	public void run() {
		loadingProcess();
	}
}
