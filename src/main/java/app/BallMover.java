package app;

import javax.microedition.lcdui.Graphics;

public final class BallMover {
	private	GameCanvas board; 
	
	protected	int startX, startY;
	protected int pieceType;
	private	int fromX, fromY, toX, toY;		// drawing start and end positions
	private int curX , curY;		//current points of ball while moving
	private double angle;
	private int progress = 0 , step = 10;
	protected static int movingType = 0;    
	private int length;		// length of the travel
	
	int row,column;
	boolean active = false;
	boolean isMoving =  false;
	public static boolean hit = false;
	private static boolean goingLeft = false;
	


	
	public BallMover (GameCanvas board , int x, int y,  int pieceType , int row , int column ){
		this.board = board;
		
		startX = x;
		startY = y;
		this.pieceType = pieceType;
		this.row = row;
		this.column = column;
		active = true;
	}
	
	/**
	 * configure current move settings
	 * @param fx starting position x
	 * @param fy starting position y
	 * @param dx destination position x
	 * @param dy destination position y
	 * @param pieceType piece type for display
	 */
	protected final void startMove(int fx, int fy, int dx, int dy , int pieceType) {
		this.fromX = fx;
		this.fromY = fy;
		this.toX = dx;
		this.toY = dy;
		// movingType is static, so only one moving ball can be drawn with the right image at a
		// time.
		movingType = pieceType;
		this.pieceType = pieceType;	
		
		// begining of moveing
		curX = fx;
		curY = fy;
		
		
	  int deltaY = (dy - fy);
	  int deltaX = (dx - fx);
	  if(deltaX <= 0 ){
		  goingLeft = true;
	  }
	  // distance is the straight distance between the two points. sinAngle is the vertical part of
	  // the move over that distance.
	  double distance = Math.sqrt(((fx - dx) * (fx - dx)) + ((fy - dy) * (fy - dy)));
	  double sinAngle = (deltaY / distance);
	  double found = 0;
	  double[] sinTable = new double[361];
	  for (int l = 0; l <= 360; l++) {			// precompute sin for every degree
		  sinTable[l] = Math.sin(Math.toRadians(l));	
			}
	  
	  // The direction is worked out from sin by a table search, with left moves searched from 90
	  // to 270 degrees. Example: for a move straight left, sinAngle is 0, and the search stops at
	  // 179, about 180 degrees.
	  if (goingLeft) {
					
					for (int k = 90; k < 270; k++) {					//Checking for sin value between 90 and 270
						if (sinAngle <= sinTable[k] && sinAngle >= sinTable[(k +1)]) {
							found = k;
							break;
						}
					}
					// goingLeft is static, so it is reset here so the next move starts from going
					// right.
					goingLeft = false;
				} 
	  else {  
			for (int k = 0; k < 360; k++) {		 					//Checking for sin value between 0 and 360
				if (sinAngle >= sinTable[k] && sinAngle < sinTable[k + 1]) {
					found =  k;
					break;
				}
			}  
		}
	 		
		angle = (found!= 0) ? found : 0;
		progress = 0;
		ChainChecker.anyMarked =false;

		
		this.length = (int)Math.sqrt(((toX - fromX)*(toX - fromX)) + ((toY - fromY)*(toY - fromY)));
		// The move is done in about four steps of a quarter of the length, so a 40 pixel move
		// steps 10 pixels per frame.
		step = length/4;
	}
	
	/**
	 * draw moving 
	 * 
	 * @param g
	 * 
	 */
	public final void drawTravel(Graphics g) {
		
		if (isMoving && movingType < 5) {
			g.drawImage(Images.bubbleImages[movingType], curX , curY , Graphics.TOP | Graphics.LEFT);	
		}
	}
	
	/**
	 * to handles movement increment 
	 */
	public final void advance() {
			
		if ( isMoving ) {
			
			double radianAngle = Math.toRadians(angle);
			curX = (int)(fromX + progress*Math.cos(radianAngle));
			curY = (int)(fromY + progress*Math.sin(radianAngle));
		
		if (progress < length) {
				progress += step;
				board.canInput = false;
			} 
			else {
				isMoving = false;
				board.moving = false;
				progress = 0;
				
				// When the move ends, the piece type is copied to the destination and the source
				// cell is emptied, both in the level data and in the grid, before the chain search
				// runs.
				LevelLoader.board[board.targetRow][board.targetCol] =movingType;
				LevelLoader.board[board.selRow][board.selCol] = GameCanvas.NONE;
				board.grid[board.targetRow][board.targetCol].pieceType = movingType;
				board.grid[board.selRow][board.selCol].pieceType = GameCanvas.NONE;
				
				 board.chainChecker.markChains(board.targetRow, board.targetCol, movingType);
				
				// When no chain forms, hit is set so the ball is drawn going back along the same
				// line by drawReturning.
				if(!ChainChecker.anyMarked) hit = true;  
				else {
					System.out.println("soundplay");
					SoundPlayer.play(board.audioController.player, 1);
				}
			}			
		}
	}
	/**
	 * draw moving back if not match
	 * 
	 * @param g
	 * 
	 */
	public final void drawReturning(Graphics g) {	
		
		if (!isMoving) {
		
			double radianAngle = Math.toRadians(angle);
			// The return runs from the destination back along the same angle, and progress counts
			// up from 0 again.
			curX = (int)(toX - progress*Math.cos(radianAngle));
			curY = (int)(toY - progress*Math.sin(radianAngle));
		
		if (progress < length) {
				progress += step;
				board.canInput = false;
				if (movingType < 5) {
					g.drawImage(Images.bubbleImages[movingType], curX , curY ,Graphics.TOP | Graphics.LEFT);
				}
			} 
			else {
				hit = false;
				board.canInput = true;
					g.drawImage(Images.bubbleImages[movingType], board.grid[board.selRow][board.selCol].startX , 
							board.grid[board.selRow][board.selCol].startY ,Graphics.TOP | Graphics.LEFT);
					// When the ball is back, the first move is undone: the source cell gets the
					// piece again and the destination is emptied.
					LevelLoader.board[board.selRow][board.selCol] = movingType;
					LevelLoader.board[board.targetRow][board.targetCol]= GameCanvas.NONE;
					board.grid[board.selRow][board.selCol].pieceType = board.grid[board.targetRow][board.targetCol].pieceType; 
					board.grid[board.targetRow][board.targetCol].pieceType = GameCanvas.NONE;
			}		
		}
		
	}
}
