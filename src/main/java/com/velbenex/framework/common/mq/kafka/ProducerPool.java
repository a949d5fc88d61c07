/*
 * Keeps a bounded set of Kafka producers split into an idle list and an in-use list, both guarded
 * by one reentrant lock. getFreeResource moves a producer from idle to in-use. While the in-use
 * count is under the maximum it first creates new producers in batches of step; otherwise it waits
 * on a condition. releaseBusyResource moves a producer back to idle, or closes it when the idle
 * list is full, and then wakes any waiters. A timer task trims idle producers above the idle
 * limit, and destroyTemp or destroy shut the pool down.
 */
package com.velbenex.framework.common.mq.kafka;

import com.velbenex.framework.common.context.ICIPContext;
import com.velbenex.framework.common.exception.SysException;
import com.velbenex.framework.common.mq.ProducerPoolConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import kafka.javaapi.producer.Producer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProducerPool {
	private static final Logger logger = LoggerFactory.getLogger(ProducerPool.class);
	
	//主锁
	private final ReentrantLock mainLock = new ReentrantLock();
    /**
     * Signalled on every successful release, so borrowers blocked at the maximum can recheck the
     * idle list.
     */
    private final Condition termination = mainLock.newCondition();
    
    //对象池配置信息
    private ProducerPoolConfig config;
    //资源对象
    private Producer<Integer,ICIPContext> resObject;
    //空闲资源列表
    private List<Producer<Integer,ICIPContext>> idleResources = null;
    //使用的资源列表
    private List<Producer<Integer,ICIPContext>> usingResources = null;
    private EvictorTask evictor = null ; //踢除线程
    
    //使用默认配置的构造方法
    public ProducerPool(Producer<Integer,ICIPContext> obj) {
		this(new ProducerPoolConfig(),obj);
	}
	
	public ProducerPool(ProducerPoolConfig config,Producer<Integer,ICIPContext> obj) {
		this(null,config,obj);
	}
	/**
	 * The pool name is not stored; construction fills the pool at once and may start the evictor,
	 * so config must be non-null here.
	 */
	public ProducerPool(String poolName,ProducerPoolConfig config,Producer<Integer,ICIPContext> obj) {
		this.config = config;
		this.resObject = obj;
		initialize();	    	
	}
	
	public Producer<Integer,ICIPContext> getResObject() {
		return resObject;
	}

	public void setResObject(Producer<Integer,ICIPContext> resObject) {
		this.resObject = resObject;
	}

	public ProducerPoolConfig getConfig() {
		return config;
	}

	public void setConfig(ProducerPoolConfig config) {
		this.config = config;
	}

	//获取配置信息属性
	public int getMaxIdlePoolSize() {
		return this.config.getMaxIdlePoolSize();
	}
	public int getMaxPoolSize() {
		return this.config.getMaxPoolSize();
	}
	
	public int getMinPoolSize() {
		return this.config.getMinPoolSize();
	}
	
	public int getStep() {
		return this.config.getStep();
	}
	
	//设置配置信息属性
	public void setMaxIdlePoolSize(int maxIdlePoolSize) {
		this.config.setMaxIdlePoolSize(maxIdlePoolSize);
	}
	public void setMaxPoolSize(int maxPoolSize) {
		this.config.setMaxPoolSize(maxPoolSize);
	}
	public void setMinPoolSize(int minPoolSize) {
		this.config.setMinPoolSize(minPoolSize);
	}
	public void setStep(int step) {
		this.config.setStep(step);
	}

	//空闲资源的存活时间
	public long getKeepAliveTime(){
	    return this.config.getKeepAliveTime();
	}
	
	public void setKeepAliveTime (long keepAliveTime){
	    this.config.setKeepAliveTime(keepAliveTime);
	}
		
	public int getCurrentIdleSize(){
	    return this.idleResources.size();
	}
	
	public int getCurrentUsingSize(){
	    return this.usingResources.size();
	}
	
	/**
	 * Creates the smaller of the minimum size and the idle limit; for example, a minimum of 5 and
	 * an idle limit of 3 gives 3 producers. Synchronized lists let the count getters read sizes
	 * without the main lock.
	 */
	public void initialize(){
		idleResources = Collections.synchronizedList(new ArrayList<Producer<Integer,ICIPContext>>(config.getMinPoolSize()));
		usingResources = Collections.synchronizedList(new ArrayList<Producer<Integer,ICIPContext>>(config.getMinPoolSize()));
		
        for (int i = 0; i < config.getMinPoolSize(); i++) 
            if (i+1 <= config.getMaxIdlePoolSize())
            	createResource();
        
        // With a positive keep-alive time, the evictor goes to CoreTimer with that time as both
        // timing arguments; zero or less means no timer ever trims idle producers.
        if(config.getKeepAliveTime()>0){
        	evictor = new EvictorTask();        
        	CoreTimer.schedule(evictor, config.getKeepAliveTime(),config.getKeepAliveTime());
        }
        
	}
	
	/**
	 * Polls every two seconds until no producer is in use; interrupts are swallowed, so the wait
	 * ends only when borrowers release.
	 */
	private void waitTemp() {
        while (usingResources.size() > 0) {
            logger.info("等待资源结束----------->");
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {                
            } 
        }
        logger.info("工作中的资源全部释放,结束----------->");
    }    
	
	/**
	 * Stops eviction and waits for in-use producers to come back, but closes nothing, so idle
	 * producers stay open.
	 */
	public void destroyTemp(){
		if(this.evictor!=null)
		    CoreTimer.cancel(this.evictor);
		this.evictor = null ;
		if(this.usingResources!=null)
		    waitTemp();
		
	}
	
	/**
	 * Also closes producers still in use and resObject. destroyTemp is the call that waits for
	 * them. Config is set to null, so the pool cannot hand out producers afterwards.
	 */
	public void destroy() {
        if (this.idleResources != null) {
        	for(Producer<Integer,ICIPContext> resource:idleResources){
        		discardResourceObject(resource);
        	}
        	this.idleResources.clear();        	
        }
        if(this.usingResources != null ){
        	for(Producer<Integer,ICIPContext> resource:usingResources){
        		discardResourceObject(resource);
        	}
        	this.usingResources.clear();        	
        }
        if(this.evictor!=null)
            CoreTimer.cancel(this.evictor);
        if(this.resObject!=null)
            discardResourceObject(this.resObject);
        
        this.config = null;
        this.evictor = null;
	}
	
	 //获取资源过程
	public Producer<Integer,ICIPContext> getFreeResource(long timeOut) throws TimeoutException,SysException {
		mainLock.lock();
		try{
			//获取的资源加上正在使用的资源大小小于最大值，需要创建新的资源
			while(idleResources.size() == 0){
        		if(usingResources.size() < config.getMaxPoolSize()){
        			// The bound is computed from the in-use count, which creating idle producers
        			// does not change, so up to step producers are made and none past the maximum;
        			// for example, 3 in use, step 2 and maximum 4 runs only i=3, giving one new
        			// producer.
        			for(int i = usingResources.size(); i < usingResources.size()+config.getStep(); i++){
        				if(i < config.getMaxPoolSize()){
        					createResource();	                		
        				}
        			}
        		}else{
        			try {
        				// Releases the lock while waiting and has no time limit; an interrupt is
        				// logged and the loop checks again.
        				termination.await();
					} catch (InterruptedException e) {
						logger.error(e.toString(),e);
					}
        		}
			}	
			return addToUsingResource();
		}
		finally {
			mainLock.unlock();
		}
	}
	
	 //返回资源
    public void releaseBusyResource(Producer<Integer,ICIPContext> resObj){
    	mainLock.lock();
    	try{
    		// Only a producer found in the in-use list is returned or closed, so releasing the
    		// same producer twice, or releasing null, does nothing.
    		boolean wasInUse = usingResources.remove(resObj);
    		if(wasInUse){
    			//没有超过最大闲置数量，将其返回到 空闲连接中，否则，将其关闭
    			if(idleResources.size() < config.getMaxIdlePoolSize()){
    				addToIdleResource(resObj);
    			}else{
    				discardResourceObject(resObj);
    			}
    			//通知在lived等待中的线程，重新唤醒活跃连接阻塞的线程，当前线程没有废弃不会通知
    			termination.signalAll();
    		}
    	}
    	finally {
			mainLock.unlock();
		}
    }
    
	private void discardResourceObject(Producer<Integer,ICIPContext> resObj){
		resObj.close();
	}
	/**
	 * Both synchronized and guarded by mainLock; because the lock is reentrant, the call from
	 * getFreeResource, which already holds it, goes through. It takes the oldest idle producer
	 * from the front of the list.
	 */
	private synchronized Producer<Integer,ICIPContext> addToUsingResource(){
		this.mainLock.lock();
		try
		{
			Producer<Integer,ICIPContext> resource = this.idleResources.remove(0);
			try
			{
				this.usingResources.add(resource);
				return resource;
			}
			catch (Throwable e)
			{
				// If recording the producer as in use fails, it goes back to idle so it is not
				// lost, and the failure surfaces as a RuntimeException.
				try
				{
					addToIdleResource(resource);
				}
				catch (Throwable ignored)
				{
				}
				throw new RuntimeException(getClass().getName() + " activate() make error!", e);
			}
		}
		finally
		{
			this.mainLock.unlock();
		}
	}
	
	private void addToIdleResource(Producer<Integer,ICIPContext> resource){
		this.mainLock.lock();
		try
		{
			this.idleResources.add(resource);
		}
		finally
		{
			this.mainLock.unlock();
		}
	}
	
	/**
	 * Asks the factory outside the lock, since building a producer touches neither list, and then
	 * adds the result as idle.
	 */
	private void createResource(){
		Producer<Integer,ICIPContext> resource = KafkaProducerFactory.getProducer();
		mainLock.lock();
		try{
			this.idleResources.add(resource);
		}finally{
			mainLock.unlock();
		}
	}
	
    public void evict(){
        this.mainLock.lock();
        try{
            // A quick first check under the lock; for example, an idle limit of 5 with 5 idle
            // returns at once.
            if((idleResources.isEmpty()) || (idleResources.size() <= getMaxIdlePoolSize()) ){
                return ;
            }
        }finally{
            this.mainLock.unlock();
        }
        
        // Rechecks after retaking the lock because a release may have changed the counts in
        // between. It then closes the oldest idle producers until the limit is met; 8 idle with a
        // limit of 5 closes 3.
        this.mainLock.lock();
        try{
            while((idleResources.size() > getMaxIdlePoolSize()) && (idleResources.size()>0)){
            	Producer<Integer,ICIPContext> resource = this.idleResources.remove(0);
            	discardResourceObject(resource) ;
            }
        }finally{
            this.mainLock.unlock();
        }
    }
    
    private class EvictorTask extends TimerTask
    {
    	@Override
    	public void run()
    	{
    		// Exceptions are swallowed so that a failed eviction does not propagate out of the
    		// timer task.
    		try {
				evict();
			} catch (Exception e) {				
			}
    	}
    }		
	//返回当前总的资源数量
	public int getCurrentResourceNumber(){
		// The sum of two separate reads, so under concurrent borrowing it is only a snapshot.
		return this.idleResources.size()+this.usingResources.size();
	}
}
