/*
 * Adds eight paging fields to LMultiData's rows. Each setter only stores its value, and nothing
 * here derives the fields or checks them against one another or against the rows held, so whoever
 * fills the page keeps them consistent. The int fields start at 0 and the others at null.
 */
package devon.core.collection;

/**
 * An LMultiData holding one page of rows, with the paging fields that describe the page.
 */
public class LPagingData extends LMultiData {

	private static final long serialVersionUID = 1L;

	private int targetRow;
	private int currentPage;
	private int pageSize;
	private int rowSize;
	private int rows;
	private String pagingSpec;
	private String orderBy;
	/**
	 * The setter keeps the caller's LData itself, so later changes to that map show through
	 * getInputData.
	 */
	private LData inputData;

	public int getTargetRow() {
		return targetRow;
	}

	public void setTargetRow(int targetRow) {
		this.targetRow = targetRow;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getRowSize() {
		return rowSize;
	}

	public void setRowSize(int rowSize) {
		this.rowSize = rowSize;
	}

	public int getRows() {
		return rows;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public String getPagingSpec() {
		return pagingSpec;
	}

	public void setPagingSpec(String pagingSpec) {
		this.pagingSpec = pagingSpec;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	public LData getInputData() {
		return inputData;
	}

	public void setInputData(LData inputData) {
		this.inputData = inputData;
	}
}
