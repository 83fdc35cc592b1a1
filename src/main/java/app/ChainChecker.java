/*
 * Finds a chain of same-type pieces reaching out from one grid cell and records it in a mark
 * table. markChains resets everything through clearMarks, marks the start cell with 1, then
 * rescans the whole grid: each marked, non-null cell tests twelve three-in-a-line patterns through
 * or beside it and marks both neighbours when they hold cmpType. Rescanning stops when a pass
 * matches as often as the pass before, and the static anyMarked flag then reports whether a chain
 * exists.
 */
package app;

public final class ChainChecker {


	private GameCanvas board; //reference to the game engine 
	/**
	 * Copied once from the game; marks is sized from them, so a board of another size needs a new
	 * checker.
	 */
	private int rows, cols;
	// An array to store the connections 
	protected	int marks[][]; // 1: connected, 999: not connected
	
	private boolean searching;
	private boolean chainFound = false;
	/**
	 * Static, so it is shared by every checker and is read and reset from outside the class; it
	 * turns true only after a search ends with a chain.
	 */
	protected static boolean anyMarked = false;
	/**
	 * Number of cells marked 1 after a found chain, the start cell included; it stays 0 otherwise.
	 */
	int markCount = 0;
	
	
	public ChainChecker(GameCanvas game) {
			
		this.board = game;
		this.rows = game.rows;
		this.cols = game.cols;
		
		this.marks = new  int[rows][cols];
	}
	

	/**
	 * mark all positions to 999  // not connected
	 */
	protected final void clearMarks(){
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {			
				marks[i][j] = 999;				
			}
		}
		
		// Clearing the flags as well as the table keeps an earlier search's result from carrying
		// over into this one.
		chainFound = false;
		anyMarked = false;
		markCount = 0;
	}
	
	/**
	 * find whether have connected piece with specific position
	 * @param row required position row
	 * @param column required position column
	 * @param cmpType piece type the neighbours must match
	 */
	protected final void markChains(int row, int column, int cmpType){
		// Any exception is printed and swallowed, so callers see whatever marks and flags were set
		// up to that point.
		try{
			//first clear all mark/connection
		clearMarks();
			
		//mark initial marker as 1   // visited grid
		marks[row][column] = 1;			
		
		
		//for checking and marking   in next loop
		int previousMarked = 0;
		
		searching = true;
		while (searching) {
			
			
			// Counts pattern matches in this pass, not cells: cells already marked are matched
			// again on every pass, so the total never drops from one pass to the next.
			int totalSearches = 0;
			
			for (int i = 0; i < rows; i++) {
				for (int j = 0; j < cols; j++) { // traverse to gid							
				
				// check for marked cells and Pieces are not empty
				if(board.grid[i][j] != null){
					// Only reached cells spread the chain. The patterns test the two neighbours'
					// types, never this cell's, so the start cell joins the chain whatever its own
					// type.
					if (marks[i][j] == 1 ) {
						
						//Possibilities  12 ways
						try{
							
						//1 [i-2] [j ]
						if (i - 2 >= 0 && i < rows ) {
							if(board.grid[i-1][j] != null && board.grid[i-2][j] != null )							
								if (board.grid[i-1][j].pieceType == cmpType && board.grid[i-2][j].pieceType == cmpType  ) {
									marks[i - 1][j] = 1;    // mark extra discs connected to this search position
									marks[i - 2][j] = 1;
									totalSearches++;
								}
						}
												
						//2 [i+2] [j ]					
						if (i >= 0 && i + 2 < rows) {
							if(board.grid[i+1][j] != null && board.grid[i+2][j] != null )		
								if (board.grid[i + 1][j].pieceType == cmpType && board.grid[i + 2][j].pieceType == cmpType) {
									marks[i + 1][j] = 1;  
									marks[i + 2][j] = 1;
									totalSearches++;				
								}		
						}
						
						//3 [i-1][j ]     [i+1][j ]					
						if (i - 1 >= 0 && i + 1 < rows ) {		
							if(board.grid[i-1][j] != null && board.grid[i+1][j] != null )
								if (board.grid[i - 1][j].pieceType == cmpType && board.grid[i + 1][j].pieceType == cmpType) {
									marks[i - 1][j] = 1;
									marks[i + 1][j] = 1;
									totalSearches++;
								}
						}
						
						//4 [i ][j-1]     [i ][j+1]					
						if (j-1 >= 0 && j+1 <= cols-1 ) {
							if(board.grid[i][j-1] !=null && board.grid[i][j] != null && board.grid[i][j+1] !=null )	
								if( board.grid[i][j-1].pieceType == cmpType && board.grid[i][j+1].pieceType == cmpType){
							marks[i][j-1] = 1;
							marks[i][j+1] = 1;
							totalSearches++;
								}
						}
						
						//5 [i ][j-2]     [i ][j-1]					
						if (j - 2 >= 0 && j+1 <= cols ) {
							if(board.grid[i][j-1] != null && board.grid[i][j-2] != null )	
								if (board.grid[i][j - 1].pieceType == cmpType && board.grid[i][j - 2].pieceType == cmpType) {
									marks[i][j - 1] = 1;
									marks[i][j - 2] = 1;
									totalSearches++;						
								}
						}
						
						//6 [i ][j+1]     [i ][j+2]					
						if (j >= 0 && j + 2 < cols) {
							if(board.grid[i][j+1] != null && board.grid[i][j+2] != null )	
								if (board.grid[i][j + 1].pieceType == cmpType && board.grid[i][j + 2].pieceType == cmpType) {
									marks[i][j + 1] = 1;
									marks[i][j + 2] = 1;
									totalSearches++;						
								}
						}
						
						//7 [i+1][j+1]     [i-1][j-1]
						if (j + 1 <= cols - 1 && i + 1 <= rows - 1 && j - 1 >= 0 && i - 1 >= 0) {
							if(board.grid[i+1][j+1] != null && board.grid[i][j] != null && board.grid[i-1][j-1] != null )
								if (board.grid[i + 1][j + 1].pieceType == cmpType && board.grid[i - 1][j - 1].pieceType == cmpType) {
									marks[i + 1][j + 1] = 1;
									marks[i - 1][j - 1] = 1;
									totalSearches++;
								}
						}
						
						//8 [i-1][j-1]     [i-2][j-2]
						if (j - 2 >= 0 && j < cols && i - 2 >= 0) {
							if(board.grid[i-1][j-1] != null && board.grid[i][j] != null && board.grid[i-2][j-2] != null )
								if (board.grid[i - 1][j - 1].pieceType == cmpType && board.grid[i - 2][j - 2].pieceType == cmpType) {
									marks[i - 1][j - 1] = 1;
									marks[i - 2][j - 2] = 1;
									totalSearches++;
								}
						}
						
						//9 [i+1][j+1]     [i+2][j+2]
						if (j + 2 < cols && j >= 0 && i + 2 < rows && i >= 0) {
							if(board.grid[i+1][j+1] != null && board.grid[i][j] != null && board.grid[i+2][j+2] != null )
								if (board.grid[i + 1][j + 1].pieceType == cmpType && board.grid[i + 2][j + 2].pieceType == cmpType) {
									marks[i + 1][j + 1] = 1;
									marks[i + 2][j + 2] = 1;
									totalSearches++;
								}
						}
						
						//10 [i-1][j+1]     [i+1][j-1]
						if (j + 1 <= cols - 1 && i - 1 >= 0 && j - 1 >= 0 && i + 1 <= rows - 1) {
							if(board.grid[i-1][j+1] != null && board.grid[i][j] != null && board.grid[i+1][j-1] != null )
								if (board.grid[i - 1][j + 1].pieceType == cmpType && board.grid[i + 1][j - 1].pieceType == cmpType) {
									marks[i - 1][j + 1] = 1;
									marks[i + 1][j - 1] = 1;
									totalSearches++;
								}
						}
						
						//11 [i-1][j+1]     [i-2][j+2]
						if (j + 2 < cols && i - 2 >= 0 && j >= 0 && i < rows) {
							if(board.grid[i-1][j+1] != null && board.grid[i][j] != null && board.grid[i-2][j+2] != null )
								if (board.grid[i - 1][j + 1].pieceType == cmpType && board.grid[i - 2][j + 2].pieceType == cmpType) {
									marks[i - 1][j + 1] = 1;
									marks[i - 2][j + 2] = 1;
									totalSearches++;
								}
						}
						
						//12 [i+1][j-1]     [i+2][j-2]
						if (j - 2 >= 0 && i + 2 < rows && j >= 0 && i >= 0) {
							if(board.grid[i+1][j-1] != null && board.grid[i][j] != null && board.grid[i+2][j-2] != null )
								if (board.grid[i + 1][j - 1].pieceType == cmpType && board.grid[i + 2][j - 2].pieceType == cmpType) {
									marks[i + 1][j - 1] = 1;
									marks[i + 2][j - 2] = 1;
									totalSearches++;
								}
						}
						
					}catch (Exception e) {
								System.out.println("Error in CheakChain()tttttttt.............");
								e.printStackTrace();
							}
					}
				}
				}
			}

				// Example on an otherwise unmatched board: matching pieces at (0,0), (0,1) and
				// (0,2), search started at (0,0). Pass one matches pattern 6 at (0,0), then
				// pattern 4 at (0,1) and pattern 5 at (0,2), so totalSearches is 3 and the loop
				// goes on. Pass two finds the same 3, the else branch stops the search, and
				// chainFound is set. If the first pass finds 0, that equals the starting
				// previousMarked of 0 and the search stops with no chain.
				if (totalSearches > 0 && totalSearches > previousMarked) {				
					searching = true;
				} else if (previousMarked == totalSearches) {
					searching = false;
				}
				previousMarked = totalSearches;

				if (searching == false && previousMarked > 0) {
					chainFound = true;
				}		

		}// end of while search
		
		// Counting runs only after a found chain; the three-in-a-row example yields markCount 3
		// and sets anyMarked.
		if(chainFound) {
			markCount = 0;
			for (int i = 0; i < rows; i++) {
				for (int j = 0; j < cols; j++) {
					if(marks[i][j] == 1 && previousMarked > 0){
						markCount++;
						anyMarked = true;
					}
				}
			}
		}
		
		} catch (Exception e) {			
			e.printStackTrace();
		}
			
	}
}
